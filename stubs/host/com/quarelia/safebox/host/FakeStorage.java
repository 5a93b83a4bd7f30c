// Stand-in for the device's shared storage as other apps see it: the external-storage documents provider
// (package com.android.externalstorage, authority com.android.externalstorage.documents) and the system
// file picker (DocumentsUI) answering ACTION_OPEN_DOCUMENT and ACTION_CREATE_DOCUMENT. A document id is
// "primary:<path under the storage root>" (primary:DingTalk/a.pdf), its Uri
// content://com.android.externalstorage.documents/document/primary%3ADingTalk%2Fa.pdf; query gives the
// display name and size, and the resolver opens the file behind it for reading or writing (streams
// registered with Robolectric's ContentResolver: its ParcelFileDescriptor path needs java.io opened).
package com.quarelia.safebox.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;

public class FakeStorage extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final String PACKAGE = "com.android.externalstorage";
    private static File root;

    /** Makes the provider and its package known on the device, keeping the documents under dir. */
    public static void install(File dir) {
        root = dir;
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACKAGE;
        app.nonLocalizedLabel = "External Storage";
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.packageName = PACKAGE;
        info.name = FakeStorage.class.getName();
        info.applicationInfo = app;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = PACKAGE;
        pkg.applicationInfo = app;
        pkg.providers = new ProviderInfo[] {info};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        Robolectric.buildContentProvider(FakeStorage.class).create(info);
    }

    /** The Uri of the document at path (relative to the storage root). */
    public static Uri uri(String path) {
        Uri uri = DocumentsContract.buildDocumentUri(AUTHORITY, "primary:" + path);
        File file = new File(root, path);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // A missing file gives no stream here: the provider then answers FileNotFoundException.
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return file.exists() ? new FileInputStream(file) : null;
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerOutputStreamSupplier(uri, () -> {
            file.getParentFile().mkdirs();
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** The file behind a document Uri. */
    public static File file(Uri uri) {
        return new File(root, DocumentsContract.getDocumentId(uri).substring("primary:".length()));
    }

    /**
     * The system picker: answers the activity's pending open- or create-document request with the
     * document at path and returns the request.
     */
    public static Intent pick(Activity activity, String path) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        String action = request == null ? null : request.intent.getAction();
        if (!Intent.ACTION_OPEN_DOCUMENT.equals(action) && !Intent.ACTION_CREATE_DOCUMENT.equals(action)) {
            throw new IllegalStateException("no document request pending: " + action);
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri(path)));
        return request.intent;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        File file = file(uri);
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        if (file.exists()) cursor.addRow(new Object[] {file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
