/*
 * Handles the add-friend button. On the first tap it shows an explanatory dialog whose start
 * button calls fragment.addNewFriend. On later taps it calls addNewFriend directly. The once-only
 * rule is kept by a "dialog_prompt" flag in the "safebox" shared preferences, which defaults to
 * true.
 */
package com.quarelia.safebox.ui.home

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.core.content.edit
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxApplication

class AddFriendClickListener(
    val fragment: HomeFragment,
    val iddShareApi: IDDShareApi
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val sp = SafeBoxApplication.getContext().getSharedPreferences("safebox", Context.MODE_PRIVATE)
        val dialogPromptEnable = sp.getBoolean("dialog_prompt", true)

        // The prompt is shown only once
        if (dialogPromptEnable) {
            // The flag is cleared before the dialog appears, so dismissing the dialog without
            // pressing start still uses up the prompt, and the next tap goes straight to
            // addNewFriend.
            sp.edit {
                putBoolean("dialog_prompt", false)
            }

            val builder = AlertDialog.Builder(fragment.activity)
            builder.setTitle(R.string.add_friend_title)
            builder.setMessage(R.string.add_friend_prompt)
            builder.setPositiveButton(R.string.add_friend_start, DialogInterface.OnClickListener { _, _ ->
                fragment.addNewFriend(iddShareApi)
            })
            builder.create().show()
        } else {
            fragment.addNewFriend(iddShareApi)
        }
    }
}
