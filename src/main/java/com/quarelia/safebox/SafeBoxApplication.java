/*
 * Application class that sets up shared singletons at startup: a messaging API handle reached
 * through static getters, and a static instance pointer. In the main process only it also
 * registers push and schedules one unique temp file cleanup job. On API 26 and later it creates
 * the notification channel that AppMonitorService posts to.
 */
package com.quarelia.safebox;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.quarelia.safebox.misc.ToastsKt;
import com.quarelia.safebox.service.CleanupWorker;
import com.quarelia.safebox.ui.main.AppMonitorService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import timber.log.Timber;

public class SafeBoxApplication extends Hilt_SafeBoxApplication {
    public IWXAPI mWXApi;
    /**
     * Set in onCreate. The static getters below dereference it, so they must not be called before
     * onCreate has run.
     */
    public static SafeBoxApplication sInstance;

    static {
        // Runs once when the class loads, so vector drawables loaded from resources work on older
        // platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static Context getContext() {
        synchronized (SafeBoxApplication.class) {
            return sInstance.getApplicationContext();
        }
    }

    public static IWXAPI getIWXAPI() {
        synchronized (SafeBoxApplication.class) {
            return sInstance.mWXApi;
        }
    }

    public static void showToastError(Context context, @StringRes int resId) {
        ToastsKt.showToastError(context, resId);
    }

    @Override
    public void onCreate() {
        // Must come first: the Hilt base class performs injection in its onCreate.
        super.onCreate();
        // 将appId替换成你的应用在微信开放平台上申请的APPID
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 将该app注册到微信
        mWXApi.registerApp("YOUR_WX_APP_ID");

        sInstance = this;

        // 只在主进程中初始化推送并清理临时文件
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        boolean mainProcess = false;
        // The main process is the running process whose pid matches ours and whose name equals the
        // package name. Secondary processes have names with a suffix, so they fail the equals
        // check.
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == myPid && packageName.equals(info.processName)) {
                mainProcess = true;
                break;
            }
        }
        if (mainProcess) {
            MiPushClient.registerPush(this,"YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            Timber.d("cleanTempFiles");//清理临时文件
            WorkManager.getInstance(this)
                    .beginUniqueWork(
                            "CLEAN_TMP_FILES",
                            ExistingWorkPolicy.REPLACE,
                            new OneTimeWorkRequest.Builder(CleanupWorker.class).build())
                    .enqueue();
        }

        // Notification channels exist only from API 26 (O). Older versions skip this and use no
        // channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel= new NotificationChannel(AppMonitorService.NOTIFY_CHANNEL_ID,
                    "BACKGROUND_C1", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
