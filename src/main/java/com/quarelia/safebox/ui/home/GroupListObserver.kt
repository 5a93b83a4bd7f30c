/*
 * For each group-list emission it makes the home screen's mainLayout visible, then passes the
 * list, which may be null, to the adapter.
 */
package com.quarelia.safebox.ui.home

import android.view.View
import androidx.lifecycle.Observer
import com.quarelia.safebox.databinding.FragmentHomeBinding
import com.quarelia.safebox.model.Friend

class GroupListObserver constructor(
    val binding: FragmentHomeBinding,
    val adapter: FriendAdapter
) : Observer<List<Friend>> {

    override fun onChanged(t: List<Friend>?) {
        binding.mainLayout.visibility = View.VISIBLE

        adapter.submitList(t)
    }

}
