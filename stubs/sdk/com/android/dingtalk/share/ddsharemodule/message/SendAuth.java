// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): SendAuth.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareConstants;

/** Sign-in through DingTalk: the request names a scope and state, the answer carries an auth code. */
public final class SendAuth {
    private SendAuth() {}

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override public int getType() { return DDShareConstants.TYPE_SEND_AUTH; }

        @Override public boolean checkArgs() { return scope != null && !scope.isEmpty(); }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(DDShareConstants.EXTRA_AUTH_SCOPE, scope);
            bundle.putString(DDShareConstants.EXTRA_AUTH_STATE, state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            scope = bundle.getString(DDShareConstants.EXTRA_AUTH_SCOPE);
            state = bundle.getString(DDShareConstants.EXTRA_AUTH_STATE);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override public int getType() { return DDShareConstants.TYPE_SEND_AUTH; }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(DDShareConstants.EXTRA_AUTH_CODE, code);
            bundle.putString(DDShareConstants.EXTRA_AUTH_STATE, state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(DDShareConstants.EXTRA_AUTH_CODE);
            state = bundle.getString(DDShareConstants.EXTRA_AUTH_STATE);
        }
    }
}
