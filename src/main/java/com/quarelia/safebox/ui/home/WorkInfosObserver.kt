/*
 * Watches a list of WorkManager WorkInfo and refreshes the friend list once per finished work
 * request. Only the first entry is examined. When it has finished, its id is compared with the
 * last handled id stored in the "safebox" preferences, so a repeated delivery of the same finished
 * work does not fetch again. A new id is saved before fetchFriendList is called for the current
 * account.
 */
package com.quarelia.safebox.ui.home

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.quarelia.safebox.SafeBoxApplication
import timber.log.Timber

class WorkInfosObserver constructor(
    val fragment: HomeFragment
) : Observer<List<WorkInfo>?> {

    override fun onChanged(workInfos: List<WorkInfo>?) {
        workInfos?.let {
            if (it.isNotEmpty()) {
                val info = it[0]
                if (info.state.isFinished) {
                    val context = SafeBoxApplication.getContext()
                    val pref =
                        context.getSharedPreferences("safebox", Context.MODE_PRIVATE)
                    val pushEventId = pref.getString("last_friend_list_update_event_id", "")
                    // The output content is only logged and does not affect what is fetched.
                    val pushContent = info.outputData.getString("PUSH_MESSAGE_CONTENT")

                    if (pushEventId == info.id.toString()) {
                        Timber.v("Ignore old event, id: $pushEventId")
                    } else {
                        Timber.d("Receive push message: $pushContent, workInfoId:${info.id}")
                        val eventId = info.id.toString()

                        // The id is recorded even when the account turns out to be null, so that
                        // work will not trigger a fetch on a later delivery.
                        pref.edit {
                            putString("last_friend_list_update_event_id", eventId)
                        }

                        val account = fragment.mainViewModel.accountLiveData.value
                        if (account != null) {
                            fragment.viewModel.fetchFriendList(account)
                        }
                    }
                } else {
                    Timber.d("Work task is not done")
                }
            }
        }
    }

}
