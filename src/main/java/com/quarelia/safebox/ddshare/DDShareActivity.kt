package com.quarelia.safebox.ddshare

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.BaseReq
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.quarelia.safebox.ui.main.MainActivity
import com.quarelia.safebox.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * DingTalk answers here (<package>.ddshare.DDShareActivity), as WeChat does in WXEntryActivity.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DDShareActivity : Hilt_DDShareActivity(), IDDAPIEventHandler {
    private val viewModel: MainViewModel by viewModels()

    private val ddShareApi: IDDShareApi by lazy {
        DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate: $intent")
        ddShareApi.handleIntent(intent, this)
        // The only exit on the auth-success path: forwards the account to MainActivity
        viewModel.accountLiveData.observe(this) {
            Timber.d("Get account: $it")
            val intent = Intent(this@DDShareActivity, MainActivity::class.java)
            intent.action = "ACTION_AUTH_DONE"
            startActivity(intent)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        Timber.d("onNewIntent: $intent, action: ${intent.action}")
        super.onNewIntent(intent)
        setIntent(intent)
        ddShareApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Timber.d("onReq, type: ${req.type}")
        finish()
    }

    override fun onResp(resp: BaseResp) {
        Timber.d("DingTalk result: ${resp.mErrCode}, ${resp.mErrStr}, type=${resp.type}")
        // Only the answer to LoginFragment's request (state "safebox_login") signs in
        if (resp is SendAuth.Resp && resp.mErrCode == BaseResp.ErrCode.ERR_OK &&
            resp.state == "safebox_login" && resp.code != null
        ) {
            // The activity stays open until the accountLiveData observer forwards the result
            viewModel.auth(resp.code, "dingtalk")
        } else {
            // Cancelled, denied or not an auth answer
            finish()
        }
    }
}
