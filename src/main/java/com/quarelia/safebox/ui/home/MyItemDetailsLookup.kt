/*
 * Maps a touch event to the selection details of the list row under it, so the selection library
 * can tell which keyed item a gesture hit.
 */
package com.quarelia.safebox.ui.home

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class MyItemDetailsLookup(
    val recyclerView: RecyclerView
) : ItemDetailsLookup<String>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<String>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        view?.let {
            // The cast assumes every child holder is a FriendAdapter.ItemViewHolder; any other
            // holder type throws ClassCastException.
            val holder = recyclerView.getChildViewHolder(it) as FriendAdapter.ItemViewHolder
            return holder.getItemDetails()
        }
        // No child under the touch point means the gesture missed every item, which is reported as
        // null.
        return null
    }
}
