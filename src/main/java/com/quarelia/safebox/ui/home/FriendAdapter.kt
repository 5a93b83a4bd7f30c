/*
 * Lists friends in a RecyclerView and supplies what the selection library needs. Each holder
 * remembers the Friend it shows, so its item details can report that friend's id as the key along
 * with the holder's current position. Submitted lists are diffed by FriendDiff: rows match on id
 * and are redrawn when equals differs. tracker is assigned after construction, and every row draws
 * unselected while it is null.
 */
package com.quarelia.safebox.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quarelia.safebox.databinding.ListItemFriendBinding
import com.quarelia.safebox.model.Friend

/**
 * Rows of friends or groups (both are Friend). The selection keys are the friend ids.
 */
class FriendAdapter : ListAdapter<Friend, FriendAdapter.ItemViewHolder>(FriendDiff) {
    /**
     * Set after the tracker is built, since building it needs this adapter first.
     */
    var tracker: SelectionTracker<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ListItemFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // Stored before the selection lookup runs, so getSelectionKey answers for the friend now
        // shown and not for the one last shown.
        holder.friend = item
        holder.binding.friend = item
        // A selected row shows its check mark and is drawn activated
        val selected = tracker?.isSelected(item.id) ?: false
        holder.binding.selectionImg.visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.isActivated = selected
        // Pushes the new friend into the views now, so a recycled row does not show the previous
        // friend for a frame.
        holder.binding.executePendingBindings()
    }

    class ItemViewHolder(val binding: ListItemFriendBinding) : RecyclerView.ViewHolder(binding.root) {
        var friend: Friend? = null

        fun getItemDetails(): ItemDetailsLookup.ItemDetails<String> =
            object : ItemDetailsLookup.ItemDetails<String>() {
                // Reports NO_POSITION while the holder is detached or an adapter update is
                // pending.
                override fun getPosition() = bindingAdapterPosition

                // Null before the first bind.
                override fun getSelectionKey() = friend?.id
            }
    }

    object FriendDiff : DiffUtil.ItemCallback<Friend>() {
        override fun areItemsTheSame(oldItem: Friend, newItem: Friend) = oldItem.id == newItem.id

        /**
         * Uses Friend's equals, so a row with an unchanged id is redrawn only when equals reports
         * a difference.
         */
        override fun areContentsTheSame(oldItem: Friend, newItem: Friend) = oldItem == newItem
    }
}
