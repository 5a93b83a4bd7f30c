// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): DDMediaMessage.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareConstants;

/** A titled message wrapping one media object (here: a web page). */
public class DDMediaMessage {
    /** The content of a media message. */
    public interface IMediaObject {
        /** DDShareConstants.MEDIA_TYPE_*. */
        int type();

        boolean checkArgs();

        void serialize(Bundle bundle);

        void unserialize(Bundle bundle);
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;

    public DDMediaMessage() {}

    public DDMediaMessage(IMediaObject mediaObject) { mMediaObject = mediaObject; }

    boolean checkArgs() { return mMediaObject != null && mMediaObject.checkArgs(); }

    void toBundle(Bundle bundle) {
        bundle.putString(DDShareConstants.EXTRA_MSG_TITLE, mTitle);
        bundle.putString(DDShareConstants.EXTRA_MSG_CONTENT, mContent);
        bundle.putString(DDShareConstants.EXTRA_MSG_THUMB_URL, mThumbUrl);
        if (mMediaObject != null) {
            bundle.putInt(DDShareConstants.EXTRA_MEDIA_TYPE, mMediaObject.type());
            mMediaObject.serialize(bundle);
        }
    }

    static DDMediaMessage fromBundle(Bundle bundle) {
        DDMediaMessage m = new DDMediaMessage();
        m.mTitle = bundle.getString(DDShareConstants.EXTRA_MSG_TITLE);
        m.mContent = bundle.getString(DDShareConstants.EXTRA_MSG_CONTENT);
        m.mThumbUrl = bundle.getString(DDShareConstants.EXTRA_MSG_THUMB_URL);
        if (bundle.getInt(DDShareConstants.EXTRA_MEDIA_TYPE) == DDShareConstants.MEDIA_TYPE_URL) {
            m.mMediaObject = new DDWebpageMessage();
            m.mMediaObject.unserialize(bundle);
        }
        return m;
    }
}
