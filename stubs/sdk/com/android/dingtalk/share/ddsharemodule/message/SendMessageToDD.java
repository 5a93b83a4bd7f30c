// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): SendMessageToDD.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareConstants;

/** Shares a media message to a DingTalk chat. */
public final class SendMessageToDD {
    private SendMessageToDD() {}

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override public int getType() { return DDShareConstants.TYPE_SEND_MESSAGE; }

        @Override public boolean checkArgs() { return mMediaMessage != null && mMediaMessage.checkArgs(); }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (mMediaMessage != null) mMediaMessage.toBundle(bundle);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            mMediaMessage = DDMediaMessage.fromBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {
        @Override public int getType() { return DDShareConstants.TYPE_SEND_MESSAGE; }
    }
}
