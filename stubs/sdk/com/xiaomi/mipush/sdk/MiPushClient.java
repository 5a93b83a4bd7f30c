// Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk, not served): MiPushClient.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;

/** Sends registration and alias requests to the push service (see {@link MiPushConstants}). */
public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) return;
        Intent intent = request(context, COMMAND_REGISTER, appId);
        intent.putExtra(MiPushConstants.EXTRA_APP_ID, appId);
        intent.putExtra(MiPushConstants.EXTRA_APP_KEY, appKey);
        context.sendBroadcast(intent);
    }

    public static void setAlias(Context context, String alias, String category) {
        if (alias == null || alias.isEmpty()) return;
        Intent intent = request(context, COMMAND_SET_ALIAS, alias);
        intent.putExtra(MiPushConstants.EXTRA_CATEGORY, category);
        context.sendBroadcast(intent);
    }

    private static Intent request(Context context, String command, String argument) {
        return new Intent(MiPushConstants.ACTION_REQUEST)
                .setPackage(MiPushConstants.PUSH_SERVICE_PACKAGE)
                .putExtra(MiPushConstants.EXTRA_COMMAND, command)
                .putStringArrayListExtra(MiPushConstants.EXTRA_COMMAND_ARGUMENTS,
                        new ArrayList<>(Collections.singletonList(argument)))
                .putExtra(MiPushConstants.EXTRA_APP_PACKAGE, context.getPackageName());
    }
}
