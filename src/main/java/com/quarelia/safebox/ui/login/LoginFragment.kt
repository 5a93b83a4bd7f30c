/*
 * The login screen inflates its binding and, when a component context exists, creates a DingTalk
 * API object. It then wires the WeChat and DingTalk buttons to listeners that share this binding.
 * Both listeners hide the main layout once they send a request, so each time the view is created
 * the layout is made visible again.
 */
package com.quarelia.safebox.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.dingtalk.share.ddsharemodule.DDShareApiV2
import com.quarelia.safebox.R
import com.quarelia.safebox.databinding.FragmentLoginBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class LoginFragment: Hilt_LoginFragment() {
    /**
     * This is assigned in onCreateView, and reading it before then throws.
     */
    private lateinit var binding: FragmentLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        // Use the [FragmentLoginBinding] class to create a new FragmentLoginBinding instance from the generated class holds all your bindings.
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        // With a null componentContext no listeners are attached, so tapping either button does
        // nothing.
        this.componentContext?.let {
            val api = DDShareApiV2(it, "YOUR_DINGTALK_APP_ID", true)

            binding.mainLayout.visibility = View.VISIBLE
            // Each listener gets the same context and binding, so both act on this fragment's
            // current view.
            binding.authByWeChat.setOnClickListener(
                WeChatAuthListener(
                    it,
                    binding
                )
            )

            binding.authByDingTalk.setOnClickListener(
                DingTalkAuthListener(
                    api,
                    it,
                    binding
                )
            )
        }

        return binding.root
    }
}
