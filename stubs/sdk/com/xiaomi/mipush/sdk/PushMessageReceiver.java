// Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk, not served): PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's broadcasts (see {@link MiPushConstants}) and dispatches them: command results to
 * onCommandResult (a "register" result to onReceiveRegisterResult first), messages to onReceivePassThroughMessage,
 * onNotificationMessageArrived or onNotificationMessageClicked.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent == null ? null : intent.getStringExtra(MiPushConstants.EXTRA_KIND);
        if (kind == null) return;
        if (MiPushConstants.KIND_COMMAND_RESULT.equals(kind)) {
            MiPushCommandMessage m = new MiPushCommandMessage();
            m.setCommand(intent.getStringExtra(MiPushConstants.EXTRA_COMMAND));
            m.setCommandArguments(intent.getStringArrayListExtra(MiPushConstants.EXTRA_COMMAND_ARGUMENTS));
            m.setResultCode(intent.getLongExtra(MiPushConstants.EXTRA_RESULT_CODE, 0L));
            m.setReason(intent.getStringExtra(MiPushConstants.EXTRA_REASON));
            if (MiPushClient.COMMAND_REGISTER.equals(m.getCommand())) onReceiveRegisterResult(context, m);
            onCommandResult(context, m);
            return;
        }
        MiPushMessage m = new MiPushMessage();
        m.setContent(intent.getStringExtra(MiPushConstants.EXTRA_CONTENT));
        m.setMessageId(intent.getStringExtra(MiPushConstants.EXTRA_MESSAGE_ID));
        m.setTitle(intent.getStringExtra(MiPushConstants.EXTRA_TITLE));
        m.setDescription(intent.getStringExtra(MiPushConstants.EXTRA_DESCRIPTION));
        switch (kind) {
            case MiPushConstants.KIND_PASS_THROUGH:
                m.setPassThrough(1);
                onReceivePassThroughMessage(context, m);
                break;
            case MiPushConstants.KIND_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, m);
                break;
            case MiPushConstants.KIND_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, m);
                break;
            default:
                break;
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {}

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}
}
