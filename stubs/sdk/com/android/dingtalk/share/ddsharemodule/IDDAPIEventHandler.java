// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): IDDAPIEventHandler.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/** Receives what DingTalk sends back, through {@link IDDShareApi#handleIntent}. */
public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
