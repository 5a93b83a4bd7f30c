// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): IDDShareApi.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

/** Talks to the DingTalk app; see {@link DDShareConstants} for the wire. */
public interface IDDShareApi {
    /** Sends a request to DingTalk; false when DingTalk is missing or the request is incomplete. */
    boolean sendReq(BaseReq req);

    boolean isDDAppInstalled();

    /** The API level of the installed DingTalk (its versionCode), 0 when missing. */
    int getDDSupportAPI();

    /** Turns DingTalk's answer into a response for handler.onResp; false when the Intent carries none. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
