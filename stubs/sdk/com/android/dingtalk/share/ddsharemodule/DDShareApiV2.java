// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): DDShareApiV2.
package com.android.dingtalk.share.ddsharemodule;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/** Sends requests to the DingTalk app by an explicit Intent and reads its answers (see {@link DDShareConstants}). */
public class DDShareApiV2 implements IDDShareApi {
    private final Context mContext;
    private final String mAppId;

    public DDShareApiV2(Context context, String appId, boolean checkSignature) {
        mContext = context;
        mAppId = appId;
    }

    private PackageInfo ddPackage() {
        if (mContext == null) return null;
        try {
            return mContext.getPackageManager().getPackageInfo(DDShareConstants.DD_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isDDAppInstalled() { return ddPackage() != null; }

    @Override
    public int getDDSupportAPI() {
        PackageInfo info = ddPackage();
        if (info == null) return 0;
        return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs() || !isDDAppInstalled()) return false;
        Bundle extras = new Bundle();
        req.toBundle(extras);
        extras.putString(DDShareConstants.EXTRA_APP_ID, mAppId);
        extras.putString(DDShareConstants.EXTRA_CALLER_PACKAGE, mContext.getPackageName());
        Intent intent = new Intent(DDShareConstants.ACTION_SEND_REQ).setPackage(DDShareConstants.DD_PACKAGE);
        intent.putExtras(extras);
        if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        if (intent == null || handler == null) return false;
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(DDShareConstants.EXTRA_TYPE)) return false;
        BaseResp resp;
        switch (extras.getInt(DDShareConstants.EXTRA_TYPE)) {
            case DDShareConstants.TYPE_SEND_AUTH: resp = new SendAuth.Resp(); break;
            case DDShareConstants.TYPE_SEND_MESSAGE: resp = new SendMessageToDD.Resp(); break;
            default: return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
