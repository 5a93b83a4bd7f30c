// Stand-in for the Xiaomi push service on a device (package com.xiaomi.xmsf): it reads the app's requests
// (broadcasts to com.xiaomi.xmsf, as MiPushConstants documents them), answers "register" with a registration id
// and "set-alias" with the alias, and pushes pass-through messages, each as a com.xiaomi.mipush.RECEIVE_MESSAGE
// broadcast to the app's package.
package com.quarelia.safebox.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class FakePushService {
    private final Application app;
    private int answered;

    public FakePushService(Application app) {
        this.app = app;
    }

    /** The app's requests so far, oldest first. */
    public List<Intent> requests() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> MiPushConstants.PUSH_SERVICE_PACKAGE.equals(i.getPackage()))
                .collect(Collectors.toList());
    }

    /** Answers every request not answered yet, and those the answers lead to; returns their commands. */
    public List<String> answerRequests() {
        List<String> commands = new ArrayList<>();
        for (List<Intent> all = requests(); answered < all.size(); all = requests()) {
            Intent request = all.get(answered++);
            String command = request.getStringExtra(MiPushConstants.EXTRA_COMMAND);
            ArrayList<String> args = request.getStringArrayListExtra(MiPushConstants.EXTRA_COMMAND_ARGUMENTS);
            ArrayList<String> result = new ArrayList<>();
            result.add("register".equals(command) ? "regid-" + app.getPackageName() : args.get(0));
            send(answer(MiPushConstants.KIND_COMMAND_RESULT)
                    .putExtra(MiPushConstants.EXTRA_COMMAND, command)
                    .putStringArrayListExtra(MiPushConstants.EXTRA_COMMAND_ARGUMENTS, result)
                    .putExtra(MiPushConstants.EXTRA_RESULT_CODE, 0L));
            commands.add(command);
        }
        return commands;
    }

    /** Pushes a pass-through message to the app. */
    public void sendPassThrough(String content) {
        send(answer(MiPushConstants.KIND_PASS_THROUGH)
                .putExtra(MiPushConstants.EXTRA_CONTENT, content)
                .putExtra(MiPushConstants.EXTRA_MESSAGE_ID, "msg-" + System.nanoTime()));
    }

    private Intent answer(String kind) {
        return new Intent(MiPushConstants.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(MiPushConstants.EXTRA_KIND, kind);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
