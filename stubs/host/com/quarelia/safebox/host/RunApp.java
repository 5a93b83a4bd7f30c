// The run command's launcher (build-tools/run.sh), not a test: Robolectric is the app's host here.
// It starts the server stand-in, signs in through WeChat as the seeded user named by -Dsafebox.user
// (if any), launches MainActivity (opening the file named by -Dsafebox.open through a VIEW intent, if
// any), prints the texts the screen shows and writes a PNG screenshot.
package com.quarelia.safebox.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarelia.safebox.R;
import com.quarelia.safebox.ServerSettings;
import com.quarelia.safebox.misc.SafeBoxPreferences;
import com.quarelia.safebox.server.SafeBoxServer;
import com.quarelia.safebox.ui.main.MainActivity;
import com.quarelia.safebox.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RunApp {
    @Test
    public void run() throws Exception {
        SafeBoxServer server = SafeBoxServer.start(0, Paths.get("stubs/server/seed.txt"), null);
        ServerSettings.apiBaseUrl = "http://127.0.0.1:" + server.port() + "/";
        ServerSettings.pekUrl = ServerSettings.apiBaseUrl + "genPek";
        String user = System.getProperty("safebox.user", "");
        if (!user.isEmpty()) signIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String open = System.getProperty("safebox.open", "");
        if (!open.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(open).getAbsoluteFile()),
                    open.endsWith(".uds") ? "application/uds" : "*/*");
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/safebox.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** Taps "Sign in with WeChat" and lets the WeChat stand-in answer for the user's union id. */
    private static void signIn(String unionId) throws InterruptedException {
        FakeWeChat.install();
        Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.auth_by_we_chat).performClick();
        FakeWeChat.receive();
        Robolectric.buildActivity(WXEntryActivity.class, FakeWeChat.answerAuth("code-" + unionId)).setup();
        for (int i = 0; i < 100 && SafeBoxPreferences.loadAccount() == null; i++) settle();
        System.out.println("Signed in: " + SafeBoxPreferences.loadAccount());
    }

    /** Lets the app's background work (server calls, file import) finish and reach the screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
