/*
 * Forwards each emitted friend list, null included, to FriendAdapter.submitList.
 */
package com.quarelia.safebox.ui.home

import androidx.lifecycle.Observer
import com.quarelia.safebox.model.Friend

class FriendListObserver constructor(
        val adapter: FriendAdapter
) : Observer<List<Friend>> {

    override fun onChanged(t: List<Friend>?) {
        adapter.submitList(t)
    }

}
