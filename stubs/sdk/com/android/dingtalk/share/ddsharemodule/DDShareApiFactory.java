// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): DDShareApiFactory.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public final class DDShareApiFactory {
    private DDShareApiFactory() {}

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new DDShareApiV2(context, appId, checkSignature);
    }
}
