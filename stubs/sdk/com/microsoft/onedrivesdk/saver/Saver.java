// Stand-in for the OneDrive saver SDK (com.microsoft.onedrivesdk.saver, not served): Saver.
package com.microsoft.onedrivesdk.saver;

/** Holds the OneDrive app id; the app creates one and drops it (nothing saves to OneDrive). */
public class Saver {
    public final String mAppId;

    public Saver(String appId) {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("appId");
        mAppId = appId;
    }
}
