package com.quarelia.safebox.ui.home

import android.view.View
import androidx.lifecycle.Observer
import com.quarelia.safebox.databinding.FragmentHomeBinding

class GroupListObserver constructor(
    val binding: FragmentHomeBinding,
    val adapter: FriendAdapter
) : Observer<List<Group>> {

    override fun onChanged(t: List<Group>?) {
        // The layout is made visible on every update, including an empty or null list.
        binding.mainLayout.visibility = View.VISIBLE

        adapter.submitList(t)
    }

}
