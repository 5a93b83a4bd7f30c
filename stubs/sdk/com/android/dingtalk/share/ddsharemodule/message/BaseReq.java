// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): BaseReq.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareConstants;

/** A request to DingTalk; written to and read from Intent extras (see DDShareConstants). */
public abstract class BaseReq {
    public String mTransaction;

    /** One of DDShareConstants.TYPE_*. */
    public abstract int getType();

    public boolean checkArgs() { return true; }

    public void toBundle(Bundle bundle) {
        bundle.putInt(DDShareConstants.EXTRA_TYPE, getType());
        bundle.putString(DDShareConstants.EXTRA_TRANSACTION, mTransaction);
    }

    public void fromBundle(Bundle bundle) {
        mTransaction = bundle.getString(DDShareConstants.EXTRA_TRANSACTION);
    }
}
