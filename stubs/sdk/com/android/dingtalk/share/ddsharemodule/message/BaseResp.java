// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): BaseResp.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareConstants;

/** DingTalk's answer; written to and read from Intent extras (see DDShareConstants). */
public abstract class BaseResp {
    /** Values of {@link #mErrCode}. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int mErrCode;
    public String mErrStr;
    public String mTransaction;

    /** One of DDShareConstants.TYPE_*. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(DDShareConstants.EXTRA_TYPE, getType());
        bundle.putInt(DDShareConstants.EXTRA_ERR_CODE, mErrCode);
        bundle.putString(DDShareConstants.EXTRA_ERR_STR, mErrStr);
        bundle.putString(DDShareConstants.EXTRA_TRANSACTION, mTransaction);
    }

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt(DDShareConstants.EXTRA_ERR_CODE);
        mErrStr = bundle.getString(DDShareConstants.EXTRA_ERR_STR);
        mTransaction = bundle.getString(DDShareConstants.EXTRA_TRANSACTION);
    }
}
