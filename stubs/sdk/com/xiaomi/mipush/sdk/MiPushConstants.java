// Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk, not served): the wire between the app and
// the push service (package com.xiaomi.xmsf), so that a stand-in push service can answer.
package com.xiaomi.mipush.sdk;

/**
 * Requests (MiPushClient): a broadcast, action {@link #ACTION_REQUEST}, package {@link #PUSH_SERVICE_PACKAGE},
 * extras {@link #EXTRA_COMMAND} ("register" / "set-alias"), {@link #EXTRA_COMMAND_ARGUMENTS} (ArrayList of String:
 * [appId] / [alias]), {@link #EXTRA_APP_PACKAGE}, and {@link #EXTRA_APP_ID} + {@link #EXTRA_APP_KEY} (register) or
 * {@link #EXTRA_CATEGORY} (set-alias). Nothing answers when the service is not installed.
 * <p>
 * Answers: a broadcast, action {@link #ACTION_RECEIVE_MESSAGE}, package = the app's, extra {@link #EXTRA_KIND}:
 * {@link #KIND_COMMAND_RESULT} with {@link #EXTRA_COMMAND}, {@link #EXTRA_COMMAND_ARGUMENTS} (for "register":
 * [regId]; for "set-alias": [alias]), {@link #EXTRA_RESULT_CODE} (long, 0 = success), {@link #EXTRA_REASON}; or
 * {@link #KIND_PASS_THROUGH} / {@link #KIND_NOTIFICATION_ARRIVED} / {@link #KIND_NOTIFICATION_CLICKED} with
 * {@link #EXTRA_CONTENT}, {@link #EXTRA_MESSAGE_ID}, {@link #EXTRA_TITLE}, {@link #EXTRA_DESCRIPTION}.
 * PushMessageReceiver.onReceive parses them.
 */
public final class MiPushConstants {
    private MiPushConstants() {}

    public static final String PUSH_SERVICE_PACKAGE = "com.xiaomi.xmsf";
    public static final String ACTION_REQUEST = "com.xiaomi.xmsf.REQUEST";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String EXTRA_COMMAND_ARGUMENTS = "mipush_command_arguments";
    public static final String EXTRA_APP_PACKAGE = "mipush_app_package";
    public static final String EXTRA_APP_ID = "mipush_app_id";
    public static final String EXTRA_APP_KEY = "mipush_app_key";
    public static final String EXTRA_CATEGORY = "mipush_category";

    public static final String EXTRA_KIND = "mipush_kind";
    public static final String KIND_COMMAND_RESULT = "command_result";
    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_CLICKED = "notification_clicked";

    public static final String EXTRA_RESULT_CODE = "mipush_result_code";
    public static final String EXTRA_REASON = "mipush_reason";
    public static final String EXTRA_CONTENT = "mipush_content";
    public static final String EXTRA_MESSAGE_ID = "mipush_message_id";
    public static final String EXTRA_TITLE = "mipush_title";
    public static final String EXTRA_DESCRIPTION = "mipush_description";
}
