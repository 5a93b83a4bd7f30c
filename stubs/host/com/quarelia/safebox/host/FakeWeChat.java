// Stand-in for the WeChat app (package com.tencent.mm): installed on the Robolectric device, it takes the
// requests the WeChat open SDK starts in com.tencent.mm and answers sign-in as WeChat does, through the SDK's
// own classes (MMessageActV2 to the caller's <package>.wxapi.WXEntryActivity).
package com.quarelia.safebox.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.RuntimeEnvironment;

public final class FakeWeChat {
    public static final String PACKAGE = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
    /** What the SDK's handleIntent requires of an Intent from WeChat. */
    private static final String TOKEN_KEY = "wx_token_key";
    private static final String TOKEN = "com.tencent.mm.openapi.token";

    private static Intent lastIntent;
    private static BaseReq lastRequest;

    private FakeWeChat() {}

    /** The open SDK level a current WeChat reports (IWXAPI.getWXAppSupportAPI): it takes FileProvider shares. */
    public static final int SUPPORT_API = 0x27000D00;

    /** Installs WeChat on the device, so that IWXAPI.isWXAppInstalled is true. */
    public static void install() {
        install(SUPPORT_API);
    }

    /** Installs WeChat reporting this open SDK level. */
    public static void install(int supportApi) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        lastIntent = null;
        lastRequest = null;
    }

    /**
     * Takes the started activities, newest first, down to the newest one started in WeChat, and returns that
     * request decoded with the SDK's classes (SendAuth.Req, SendMessageToWX.Req), or null when none was sent.
     */
    public static BaseReq receive() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                lastIntent = intent;
                lastRequest = decode(intent.getExtras());
                return lastRequest;
            }
        }
        return null;
    }

    /** The last request WeChat received, decoded. */
    public static BaseReq lastRequest() {
        return lastRequest;
    }

    private static BaseReq decode(Bundle extras) {
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH: return new SendAuth.Req(extras);
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: return new SendMessageToWX.Req(extras);
            default: return null;
        }
    }

    /**
     * Answers the last sign-in request as the user who confirmed it would (code null: the user cancelled),
     * echoing its state and transaction, and returns the Intent WeChat started in the caller's
     * WXEntryActivity.
     */
    public static Intent answerAuth(String code) {
        SendAuth.Req req = (SendAuth.Req) lastRequest;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(TOKEN_KEY, TOKEN);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = lastIntent.getStringExtra("_mmessage_appPackage");
        args.bundle = bundle;
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override public String getPackageName() { return PACKAGE; }
        };
        if (!MMessageActV2.send(weChat, args)) throw new IllegalStateException("WeChat could not answer");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
