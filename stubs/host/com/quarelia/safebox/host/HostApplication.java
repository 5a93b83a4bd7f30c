// Stand-in for the device's process start (Robolectric is the host here): Android creates the
// manifest's content providers before Application.onCreate, Robolectric does not. This creates the
// androidx.startup provider (which initialises WorkManager) first, as a device would.
package com.quarelia.safebox.host;

import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.Glide;
import com.quarelia.safebox.SafeBoxApplication;
import com.quarelia.safebox.misc.SafeBoxPreferences;

import java.lang.reflect.Field;

public class HostApplication extends SafeBoxApplication {
    @Override
    public void onCreate() {
        FakeAndroidKeyStore.install();
        SafeBoxPreferences.sEncryptSharedPreference = null;
        forgetProcessState();
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".androidx-startup";
        new InitializationProvider().attachInfo(this, info);
        super.onCreate();
    }

    /** Each test is a new process on a device; in one JVM the previous process's state must go. */
    private static void forgetProcessState() {
        try {
            Field field = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            WorkManagerImpl.setDelegate(null);
            Field startup = AppInitializer.class.getDeclaredField("sInstance");
            startup.setAccessible(true);
            startup.set(null, null);
            Field shares = FileProvider.class.getDeclaredField("sCache");
            shares.setAccessible(true);
            ((java.util.Map<?, ?>) shares.get(null)).clear();
            Glide.tearDown();
            Field glideStarting = Glide.class.getDeclaredField("isInitializing");
            glideStarting.setAccessible(true);
            glideStarting.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
