// Stand-in for the OneDrive picker SDK (com.microsoft.onedrivesdk.picker, not served): Picker.
// The app builds the picker Intent itself (ui/home/HomeFragmentClickListener.kt, case 3): action
// "onedrive.intent.action.PICKER", category DEFAULT, extras "appId" (this mAppId), "version" (2) and "linkType"
// (a LinkType name), started for result with request code 0xf0f0; the picked file comes back as the result
// Intent's data Uri (ui/main/MainActivity.kt). The OneDrive app is package com.microsoft.skydrive.
package com.microsoft.onedrivesdk.picker;

/** Holds the OneDrive app id the picker Intent carries. */
public class Picker {
    public final String mAppId;

    public Picker(String appId) {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("appId");
        mAppId = appId;
    }
}
