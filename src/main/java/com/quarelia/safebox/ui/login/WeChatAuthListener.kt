/*
 * A click handler that starts a WeChat login through the app-wide IWXAPI. It shows an error toast
 * when WeChat is missing; otherwise it sends an auth request and hides the login layout.
 */
package com.quarelia.safebox.ui.login

import android.content.Context
import android.view.View
import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.databinding.FragmentLoginBinding
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import timber.log.Timber

class WeChatAuthListener(
    private val context: Context,
    private val binding: FragmentLoginBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Timber.d("Auth by WeChat")
        // The API object is fetched from SafeBoxApplication on every click rather than held by
        // this listener.
        val mIWXAPI: IWXAPI = SafeBoxApplication.getIWXAPI()
        if (!mIWXAPI.isWXAppInstalled) {
            SafeBoxApplication.showToastError(context, R.string.not_found_wechat)
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "safebox_login"
            mIWXAPI.sendReq(req)
            // The layout is hidden only after the request is sent.
            binding.mainLayout.visibility = View.GONE
        }
    }
}
