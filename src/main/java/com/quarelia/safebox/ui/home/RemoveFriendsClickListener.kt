/*
 * Gathers the keys selected in both the friend and group selection trackers. After a confirmation
 * dialog, it asks the view model to remove those friendships for the current account.
 */
package com.quarelia.safebox.ui.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.quarelia.safebox.R

class RemoveFriendsClickListener constructor(
    val fragment: HomeFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Both trackers feed one list, and a null tracker or selection adds nothing.
        var removed = ArrayList<String>()
        fragment.friendSelectionTracker?.selection?.forEach {
            removed.add(it)
        }
        fragment.groupSelectionTracker?.selection?.forEach {
            removed.add(it)
        }
        // With nothing selected in either tracker, no dialog is shown.
        if(removed.isNotEmpty()) {
            AlertDialog.Builder(fragment.activity).apply {
                setMessage(R.string.remove_friend_confirm)
                setPositiveButton(R.string.confirmed,
                    DialogInterface.OnClickListener { _, _ ->
                        val account = fragment.mainViewModel.accountLiveData.value
                        // The account is read when the user confirms, not when the button is
                        // tapped; if it is null at that moment, nothing is removed.
                        if (account != null) {
                            fragment.viewModel.removeFriendship(removed, account)
                        }
                    })
                setNegativeButton(R.string.cancelled,
                    DialogInterface.OnClickListener { _, _ ->
                        // User cancelled the dialog
                    })
            }.create().show()
        }
    }
}
