/*
 * A click handler that starts a DingTalk login. It checks that DingTalk is installed, builds an
 * auth request, and checks the installed app's supported API level. Only when both checks pass
 * does it send the request and hide the login layout.
 */
package com.quarelia.safebox.ui.login

import android.content.Context
import android.view.View
import android.widget.Toast
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.databinding.FragmentLoginBinding
import timber.log.Timber

class DingTalkAuthListener(
    private val iddShareApi: IDDShareApi,
    private val context: Context,
    private val binding: FragmentLoginBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Timber.d("Auth by DingTalk")
        if (!iddShareApi.isDDAppInstalled) {
            SafeBoxApplication.showToastError(context, R.string.not_found_dingtalk)
        } else {
            val req = SendAuth.Req()
            req.scope = "sns_login"
            // The state is a fixed string, so every request carries the same value.
            req.state = "safebox_login"
            val supportApi = iddShareApi.getDDSupportAPI()
            // Minimum DingTalk API level that supports auth requests
            if (supportApi < 20160101) {
                Toast.makeText(context, R.string.dingtalk_low_version, Toast.LENGTH_SHORT).show()
            } else {
                iddShareApi.sendReq(req)
                // The layout is hidden only after sending. On the not-installed and low-version
                // paths it stays visible, so the user can choose again.
                binding.mainLayout.visibility = View.GONE
            }
        }
    }
}
