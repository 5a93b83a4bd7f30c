package com.xiaomi.push.service.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.xiaomi.mipush.sdk.af;
import com.xiaomi.mipush.sdk.ao;
import com.xiaomi.mipush.sdk.au;
import com.xiaomi.mipush.sdk.b;
import com.xiaomi.mipush.sdk.e;
import com.xiaomi.push.bi;
import com.xiaomi.push.gz;
import com.xiaomi.push.service.ServiceClient;

/**
 * Runs after a network status change: notifies XMPushService, refreshes the cached
 * network state and retries pending registration and syncing commands.
 */
public class NetworkStatusTask implements Runnable {
    public final Context context;
    public final NetworkStatusReceiver receiver;

    public NetworkStatusTask(NetworkStatusReceiver networkStatusReceiver, Context context) {
        this.receiver = networkStatusReceiver;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Tell XMPushService that the network status has changed
        if (!ao.a(this.context).a() && b.a_4(this.context).c() && !b.a_4(this.context).f()) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(this.context, "com.xiaomi.push.service.XMPushService"));
                intent.setAction("com.xiaomi.push.network_status_changed");
                // The shared ServiceClient is created only when none exists yet; later runs reuse
                // it.
                if (ServiceClient.a == null) {
                    ServiceClient.a = new ServiceClient(this.context);
                }
                ServiceClient.a.startServiceSafely(intent);
            } catch (Exception ex) {
                com.xiaomi.channel.commonutils.logger.b.a(ex);
            }
        }
        // This refresh runs on every network change, whether or not the service was notified.
        gz.a_4 = gz.b(this.context);
        if (bi.b(this.context) && ao.a(this.context).b()) {
            ao registrationManager = ao.a(this.context);
            Intent pendingIntent = registrationManager.a_9;
            if (pendingIntent != null) {
                registrationManager.c(pendingIntent);
                // Cleared only after the intent has been handed over, so a later network change
                // does not hand it over again.
                registrationManager.a_9 = null;
            }
        }
        if (bi.b(this.context)) {
            // Only commands whose state is exactly "syncing" are resent. A null state counts as
            // not syncing, because the literal is the receiver of equals.
            if ("syncing".equals(af.a(this.context).a(au.DISABLE_PUSH))) {
                ao.a(this.context).a(true, null);
            }
            if ("syncing".equals(af.a(this.context).a(au.ENABLE_PUSH))) {
                ao.a(this.context).a(false, null);
            }
            if ("syncing".equals(af.a(this.context).a(au.UPLOAD_HUAWEI_TOKEN))) {
                ao.a(this.context).a(null, au.UPLOAD_HUAWEI_TOKEN, e.ASSEMBLE_PUSH_HUAWEI);
            }
            if ("syncing".equals(af.a(this.context).a(au.UPLOAD_FCM_TOKEN))) {
                ao.a(this.context).a(null, au.UPLOAD_FCM_TOKEN, e.ASSEMBLE_PUSH_FCM);
            }
            if ("syncing".equals(af.a(this.context).a(au.UPLOAD_COS_TOKEN))) {
                ao.a(this.context).a(null, au.UPLOAD_COS_TOKEN, e.ASSEMBLE_PUSH_COS);
            }
            if ("syncing".equals(af.a(this.context).a(au.UPLOAD_FTOS_TOKEN))) {
                ao.a(this.context).a(null, au.UPLOAD_FTOS_TOKEN, e.ASSEMBLE_PUSH_FTOS);
            }
            SystemClock.elapsedRealtime();
            SystemClock.elapsedRealtime();
        }
    }
}
