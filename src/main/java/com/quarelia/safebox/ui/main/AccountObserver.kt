/*
 * Reacts to each account value by either sending the user to the login screen or filling the
 * navigation header's welcome line. A null account is treated like an account with a null id,
 * meaning logged out. Otherwise the nickname comes from the auth type stored in the private
 * "safebox" preferences.
 */
package com.quarelia.safebox.ui.main

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.databinding.NavHeaderMainBinding
import com.quarelia.safebox.model.Account
import timber.log.Timber

/**
 * Observer for account, update the nav header layout when account logged in
 */
class AccountObserver(private val activity: MainActivity, private val binding: NavHeaderMainBinding) : Observer<Account?> {
    override fun onChanged(account: Account?) {
        Timber.d("AccountLiveData changed as:${account}, this:$activity")
        // The safe call sends a null account down this branch too, so every logged-out emission
        // navigates to login.
        if (account?.id == null) {
            Timber.d("Account not login, this:$activity")
            val navController = activity.findNavController(R.id.nav_host_fragment)
            navController.navigate(R.id.nav_login)
        } else {
            var nickName = account.wxnickName
            val sharedPreferences = SafeBoxApplication.getContext().getSharedPreferences("safebox", Context.MODE_PRIVATE)
            // A missing auth_type falls back to "wechat", so only an exact "dingtalk" value
            // selects dtnickName over wxnickName.
            var authType = sharedPreferences.getString("auth_type", "wechat")
            if ("dingtalk" == authType) {
                nickName = account.dtnickName
            }
            binding.welcome.text = String.format(activity.resources.getString(R.string.welcome), nickName, activity.resources.getString(R.string.app_name))
            binding.welcome.visibility = View.VISIBLE
            Timber.d("Account login successfully, authType: ${authType}, nickName:${nickName}, this:$activity")
        }
    }
}
