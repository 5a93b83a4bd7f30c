// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): the wire between
// the app and the DingTalk app (package com.alibaba.android.rimet), so that a stand-in DingTalk can answer.
package com.android.dingtalk.share.ddsharemodule;

import android.content.ComponentName;

/**
 * Requests: an explicit activity Intent, action {@link #ACTION_SEND_REQ}, package {@link #DD_PACKAGE}, extras
 * {@link #EXTRA_TYPE}, {@link #EXTRA_APP_ID}, {@link #EXTRA_CALLER_PACKAGE}, {@link #EXTRA_TRANSACTION} and the
 * request's own fields. Responses: DingTalk starts {@link #callbackComponent(String)} (the caller's
 * {@code <package>.ddshare.DDShareActivity}) with {@link #EXTRA_TYPE}, {@link #EXTRA_ERR_CODE},
 * {@link #EXTRA_ERR_STR}, {@link #EXTRA_TRANSACTION} and, for auth, {@link #EXTRA_AUTH_CODE} and
 * {@link #EXTRA_AUTH_STATE}; the caller hands that Intent to {@link IDDShareApi#handleIntent}.
 */
public final class DDShareConstants {
    private DDShareConstants() {}

    public static final String DD_PACKAGE = "com.alibaba.android.rimet";
    public static final String ACTION_SEND_REQ = "com.alibaba.android.rimet.SEND_REQ";
    public static final String CALLBACK_ACTIVITY_SUFFIX = ".ddshare.DDShareActivity";

    /** Values of {@link #EXTRA_TYPE}. */
    public static final int TYPE_SEND_MESSAGE = 1;
    public static final int TYPE_SEND_AUTH = 2;

    public static final String EXTRA_TYPE = "dd_type";
    public static final String EXTRA_APP_ID = "dd_app_id";
    public static final String EXTRA_CALLER_PACKAGE = "dd_caller_package";
    public static final String EXTRA_TRANSACTION = "dd_transaction";
    public static final String EXTRA_AUTH_SCOPE = "dd_auth_scope";
    public static final String EXTRA_AUTH_STATE = "dd_auth_state";
    public static final String EXTRA_AUTH_CODE = "dd_auth_code";
    public static final String EXTRA_MSG_TITLE = "dd_msg_title";
    public static final String EXTRA_MSG_CONTENT = "dd_msg_content";
    public static final String EXTRA_MSG_THUMB_URL = "dd_msg_thumb_url";
    /** Media object type, {@code DDMediaMessage.IMediaObject.type()}; {@link #MEDIA_TYPE_URL} for a web page. */
    public static final String EXTRA_MEDIA_TYPE = "dd_media_type";
    public static final String EXTRA_WEBPAGE_URL = "dd_webpage_url";
    public static final String EXTRA_ERR_CODE = "dd_err_code";
    public static final String EXTRA_ERR_STR = "dd_err_str";

    public static final int MEDIA_TYPE_URL = 5;

    /** The activity DingTalk answers to: {@code <callerPackage>.ddshare.DDShareActivity}. */
    public static ComponentName callbackComponent(String callerPackage) {
        return new ComponentName(callerPackage, callerPackage + CALLBACK_ACTIVITY_SUFFIX);
    }
}
