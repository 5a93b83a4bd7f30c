/*
 * Translates between list positions and friend id keys for the selection library, reading the
 * adapter's current list on each call.
 */
package com.quarelia.safebox.ui.home

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView

class MyItemKeyProvider(
    val adapter: FriendAdapter
) : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_CACHED) {
    override fun getKey(position: Int): String {
        // An out-of-range position throws from the list lookup.
        return adapter.currentList[position].id
    }

    override fun getPosition(key: String): Int {
        adapter.currentList.forEachIndexed { index, friend ->
            if(key == friend.id) {
                // A linear scan where the first matching id wins, so duplicate ids resolve to the
                // lowest index.
                return index
            }
        }
        return RecyclerView.NO_POSITION
    }
}
