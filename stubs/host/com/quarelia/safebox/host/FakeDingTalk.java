// Stand-in for the DingTalk app (package com.alibaba.android.rimet): installed on the Robolectric device with
// a chosen version, it takes the requests the DingTalk share SDK starts (SEND_REQ) and answers sign-in as
// DingTalk does, on the wire DDShareConstants describes (to the caller's <package>.ddshare.DDShareActivity).
package com.quarelia.safebox.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareConstants;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import org.robolectric.RuntimeEnvironment;

public final class FakeDingTalk {
    /** The first version that supports sign-in. */
    public static final int AUTH_VERSION = 20160101;

    private static Intent lastIntent;
    private static BaseReq lastRequest;

    private FakeDingTalk() {}

    /** Installs DingTalk with this version code (what the SDK reports as its supported API). */
    public static void install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = DDShareConstants.DD_PACKAGE;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = DDShareConstants.DD_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        lastIntent = null;
        lastRequest = null;
    }

    /**
     * Takes the started activities, newest first, down to the newest SEND_REQ to DingTalk, and returns that
     * request decoded (SendAuth.Req, SendMessageToDD.Req), or null when none was sent.
     */
    public static BaseReq receive() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (DDShareConstants.ACTION_SEND_REQ.equals(intent.getAction())
                && DDShareConstants.DD_PACKAGE.equals(intent.getPackage())) {
                Bundle extras = intent.getExtras();
                BaseReq req = extras.getInt(DDShareConstants.EXTRA_TYPE) == DDShareConstants.TYPE_SEND_AUTH
                    ? new SendAuth.Req() : new SendMessageToDD.Req();
                req.fromBundle(extras);
                lastIntent = intent;
                lastRequest = req;
                return req;
            }
        }
        return null;
    }

    /** The last request DingTalk received, decoded. */
    public static BaseReq lastRequest() {
        return lastRequest;
    }

    /**
     * Answers the last sign-in request (code null: the user cancelled), echoing its state and transaction,
     * and returns the Intent DingTalk started in the caller's DDShareActivity.
     */
    public static Intent answerAuth(String code) {
        SendAuth.Req req = (SendAuth.Req) lastRequest;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.mErrCode = code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.code = code;
        resp.state = req.state;
        resp.mTransaction = req.mTransaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String caller = lastIntent.getStringExtra(DDShareConstants.EXTRA_CALLER_PACKAGE);
        Intent answer = new Intent().setComponent(DDShareConstants.callbackComponent(caller))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle);
        RuntimeEnvironment.getApplication().startActivity(answer);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
