// Stand-in for the OneDrive app (package com.microsoft.skydrive): its picker activity answers the intent the
// app builds for the OneDrive picker SDK (action onedrive.intent.action.PICKER, category DEFAULT, extras
// appId, version 2 and linkType, see stubs/sdk/com/microsoft/onedrivesdk/picker/Picker.java). The picked
// file is downloaded into the stand-in's folder and handed back as the result Intent's data Uri.
package com.quarelia.safebox.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FakeOneDrive {
    public static final String PACKAGE = "com.microsoft.skydrive";
    public static final String ACTION_PICKER = "onedrive.intent.action.PICKER";

    private FakeOneDrive() {}

    /** Installs the OneDrive app with its picker activity. */
    public static void install() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName picker = new ComponentName(PACKAGE, PACKAGE + ".PickerActivity");
        pm.addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(ACTION_PICKER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(picker, filter);
    }

    /**
     * The user picks the file name (content given) in OneDrive: the activity's pending picker request
     * is answered with the downloaded copy. Returns the request.
     */
    public static Intent pick(Activity activity, String name, byte[] content) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || !ACTION_PICKER.equals(request.intent.getAction())
                || request.intent.getStringExtra("appId") == null || request.intent.getStringExtra("linkType") == null) {
            throw new IllegalStateException("no OneDrive picker request pending");
        }
        File file = new File(Files.createTempDirectory("onedrive").toFile(), name);
        Files.write(file.toPath(), content);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return request.intent;
    }
}
