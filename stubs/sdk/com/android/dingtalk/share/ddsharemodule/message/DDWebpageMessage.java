// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): DDWebpageMessage.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareConstants;

/** A web page link. */
public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;

    @Override public int type() { return DDShareConstants.MEDIA_TYPE_URL; }

    @Override public boolean checkArgs() { return mUrl != null && !mUrl.isEmpty(); }

    @Override public void serialize(Bundle bundle) { bundle.putString(DDShareConstants.EXTRA_WEBPAGE_URL, mUrl); }

    @Override public void unserialize(Bundle bundle) { mUrl = bundle.getString(DDShareConstants.EXTRA_WEBPAGE_URL); }
}
