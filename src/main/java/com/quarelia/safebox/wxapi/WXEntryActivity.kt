/*
 * Handles callbacks from the WeChat SDK when WeChat returns to the app, and sends the user on to
 * MainActivity. Both onCreate and onNewIntent pass the current intent to the shared IWXAPI, which
 * calls back onReq or onResp on this activity. A mini-program message request or a mini-program
 * launch response opens MainActivity with ACTION_FROM_MINI_APP. A login response with a code goes
 * to the view model, and the activity stays open until accountLiveData emits.
 */
package com.quarelia.safebox.wxapi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.ui.main.MainActivity
import com.quarelia.safebox.ui.main.MainViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class WXEntryActivity : Hilt_WXEntryActivity(), IWXAPIEventHandler {
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate: $intent")
        SafeBoxApplication.getIWXAPI().handleIntent(intent, this)
        // Each emission opens MainActivity with ACTION_AUTH_DONE and closes this activity, so a
        // login response waits here until the view model publishes an account.
        viewModel.accountLiveData.observe(this) {
            Timber.d("Get account: $it")
            val intent = Intent(this@WXEntryActivity, MainActivity::class.java)
            intent.action = "ACTION_AUTH_DONE"
            startActivity(intent)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        Timber.d("onNewIntent: $intent, action: ${intent.action}")
        super.onNewIntent(intent)
        // Keeps getIntent pointing at the newest intent for anything that reads it later.
        setIntent(intent)
        SafeBoxApplication.getIWXAPI().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Timber.d("onReq, openId: ${req.openId}, transaction: ${req.transaction}")
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {
                Timber.d("gotoMsg")
            }
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                val showReq: ShowMessageFromWX.Req = req as ShowMessageFromWX.Req
                val wxMsg: WXMediaMessage = showReq.message
                // The media object must be a WXAppExtendObject; any other type makes this cast
                // throw.
                val obj = wxMsg.mediaObject as WXAppExtendObject
                Timber.d("goToShowMsg: ${obj.extInfo}, title: ${wxMsg.title}, action: ${wxMsg.messageAction}")
                val intent = Intent(this, MainActivity::class.java)
                intent.action = "ACTION_FROM_MINI_APP"
                // A null or empty extInfo means MainActivity gets no group id extra.
                if (!TextUtils.isEmpty(obj.extInfo)) {
                    intent.putExtra("ACTION_PARAM_GROUP_ID", obj.extInfo)
                }
                startActivity(intent)
            }
        }
        // Every request type finishes here, including COMMAND_GETMESSAGE_FROM_WX and types with no
        // branch.
        finish()
    }

    override fun onResp(resp: BaseResp) {
        val result: Int
        // The chosen string resource id is only logged, never shown. For example, ERR_USER_CANCEL
        // logs the id of errcode_cancel.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> result = R.string.errcode_success
            BaseResp.ErrCode.ERR_USER_CANCEL -> result = R.string.errcode_cancel
            BaseResp.ErrCode.ERR_AUTH_DENIED -> result = R.string.errcode_deny
            BaseResp.ErrCode.ERR_UNSUPPORT -> result = R.string.errcode_unsupported
            else -> result = R.string.errcode_unknown
        }
        Timber.d("Wechat auth result: $result, type=${resp.type}")
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            val authResp = resp as SendAuth.Resp
            val code: String? = authResp.code
            Timber.d("Auth ok, state: ${authResp.state}")
            // A cancelled or denied auth carries no code
            if (code != null) {
                // The activity is not finished here; the accountLiveData observer closes it once
                // the account arrives.
                viewModel.auth(code, "wechat")
            } else {
                finish()
            }
        } else if (resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            val launchMiniProgramResp = (resp as WXLaunchMiniProgram.Resp)
            // The mini app's extMsg is only logged and is not added to the intent for
            // MainActivity.
            val extraData = launchMiniProgramResp.extMsg
            Timber.d("extraData from mini app: $extraData")
            val intent = Intent(this, MainActivity::class.java)
            intent.action = "ACTION_FROM_MINI_APP"
            startActivity(intent)
            finish()
        } else {
            Timber.d("Not handle response type: ${resp.type}")
            // Response types with no branch close the activity without opening MainActivity.
            finish()
        }
    }
}
