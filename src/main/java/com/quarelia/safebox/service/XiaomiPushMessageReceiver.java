/*
 * Handles Xiaomi push callbacks. After a successful registration it ties the device to the
 * logged-in account's id as an alias. When a pass-through message equals "update_friend_list", it
 * schedules a one-shot WorkManager job. Other command results, notification arrivals, notification
 * clicks and register results are only logged. The enqueue step and the nested worker pass the
 * message content under the same key, "PUSH_MESSAGE_CONTENT", so renaming it on one side alone
 * loses the content.
 */
package com.quarelia.safebox.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quarelia.safebox.misc.SafeBoxPreferences;
import com.quarelia.safebox.model.Account;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import timber.log.Timber;

public class XiaomiPushMessageReceiver extends PushMessageReceiver {
    
    // 需要更新的好友列表的消息
    private static final String MSG_UPDATE_FRIEND_LIST = "update_friend_list";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Timber.v("onCommandResult, message: %s", message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first command argument is read: it is logged as the register id for a register
        // result and as the alias for a set-alias result. A null or empty argument list gives
        // null.
        String arg = ((arguments != null) && (arguments.size() > 0) ?
                arguments.get(0) : null);
        
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // A result code of 0 is treated as success; any other code is logged as a failure
            // together with its reason.
            if (message.getResultCode() == 0L) {
                Timber.d("Register id: %s", arg);

                // 有账号信息，说明已经登录，则首先关联本帐号的id
                Account account = SafeBoxPreferences.loadAccount();
                String id = account != null ? account.getId() : null;
                // With no saved account, or an account whose id is null or empty, the alias step
                // is skipped and the device stays registered without being linked to a user.
                if (!TextUtils.isEmpty(id)) {
                    // The outcome of this call comes back through this same method as a set-alias
                    // command, which the next branch logs.
                    MiPushClient.setAlias(context, id, null);
                } else {
                    Timber.d("Not found account, user not login");
                }
            } else {
                Timber.w("Register failed, reason: %s", message.getReason());
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == 0L) {
                Timber.d("Get alias: %s", arg);
            } else {
                Timber.w("Set push alais failed: %s", message.getReason());
            }
        } else {
            Timber.i("Ignored command: %s, reason: %s", command, message.getReason());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Timber.v("onNotificationMessageArrived, message: %s", message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Timber.v("onNotificationMessageClicked, message: %s", message.toString());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Timber.v("onReceivePassThroughMessage: %s", message.toString());

        String pushContent = message.getContent();
        // Comparing from the constant side also copes with null content; any other content is
        // logged above and otherwise ignored.
        if (MSG_UPDATE_FRIEND_LIST.equals(pushContent)) {
            // 启动job通知其它组件更新好友列表
            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(NotifyUpdateFriendListWorker.class)
                    .setInputData(new Data.Builder().putString("PUSH_MESSAGE_CONTENT", pushContent).build())
                    .build();
            Timber.d("enqueue Update friendlist task");
            // Unique work named "UPDATE_FRIENDLIST" with REPLACE cancels any pending or running
            // request of that name and keeps the newest. A burst of pushes therefore leaves at
            // most one update job queued.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork("UPDATE_FRIENDLIST", ExistingWorkPolicy.REPLACE, work);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Timber.v("onReceiveRegisterResult, message: %s", message.toString());
    }

    /**
     * Static nested class with the (Context, WorkerParameters) constructor, which WorkManager's
     * default factory needs to create it by reflection.
     */
    public static class NotifyUpdateFriendListWorker extends Worker {

        public NotifyUpdateFriendListWorker(@NonNull Context context,
                                            @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            // Null if the request was built without this key.
            String pushContent = getInputData().getString("PUSH_MESSAGE_CONTENT");
            Timber.d("Message: %s", pushContent);

            // Always reports success and echoes the content as output data; there is no retry or
            // failure path.
            return Result.success(new Data.Builder().putString("PUSH_MESSAGE_CONTENT", pushContent)
                    .build());
        }
    }
}
