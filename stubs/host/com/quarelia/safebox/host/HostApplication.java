// Stand-in for the device's process start (Robolectric is the host here): Android creates the
// manifest's content providers before Application.onCreate, Robolectric does not. This creates the
// androidx.startup provider (which initialises WorkManager) first, as a device would.
package com.quarelia.safebox.host;

import android.content.pm.ProviderInfo;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.quarelia.safebox.SafeBoxApplication;
import com.quarelia.safebox.misc.SafeBoxPreferences;

import java.lang.reflect.Field;

public class HostApplication extends SafeBoxApplication {
    @Override
    public void onCreate() {
        FakeAndroidKeyStore.install();
        SafeBoxPreferences.sEncryptSharedPreference = null;
        forgetWorkManager();
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".androidx-startup";
        new InitializationProvider().attachInfo(this, info);
        super.onCreate();
    }

    /** Each test is a new process on a device; in one JVM the previous process's state must go. */
    private static void forgetWorkManager() {
        try {
            Field field = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            WorkManagerImpl.setDelegate(null);
            Field startup = AppInitializer.class.getDeclaredField("sInstance");
            startup.setAccessible(true);
            startup.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
