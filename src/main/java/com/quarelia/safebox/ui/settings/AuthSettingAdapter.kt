/*
 * Displays authorization settings in a RecyclerView, one data-bound row per AuthSettingWithRights.
 * The authType given once to the adapter is passed to every holder and decides which columns and
 * buttons its rows show. Click listeners are set once per holder and report the item it last bound
 * to the caller's callbacks. Rows are compared by FolderAuthDiff and keep stable ids from the
 * setting id.
 */
package com.quarelia.safebox.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quarelia.safebox.databinding.ListItemFolderAuthBinding
import com.quarelia.safebox.model.AuthSettingWithRights

class AuthSettingAdapter(
    val authType: String,
    val onItemModify: (AuthSettingWithRights) -> Unit,
    val onItemDelete: (AuthSettingWithRights) -> Unit
) : ListAdapter<AuthSettingWithRights, RecyclerView.ViewHolder>(FolderAuthDiff()) {

    init {
        // In init, stable ids are switched on before any RecyclerView can register an observer,
        // which RecyclerView requires.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Ids must be unique in the list, or stable-id animations mix up rows.
        return getItem(position).authSetting.id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).let {
            val item = getItem(position)
            // Recycled holders keep their click listeners, so this field must be updated on every
            // bind.
            it.currentAuthSetting = item
            it.binding.authSetting = item
            // Binds now instead of on the next frame, so a recycled row never shows its old item.
            it.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemViewHolder(
            authType, ListItemFolderAuthBinding.inflate(
                inflater, parent, false
            )
        )
    }

    /**
     * Inner, so the listeners can reach the adapter's callbacks.
     */
    inner class ItemViewHolder(authType: String, val binding: ListItemFolderAuthBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var currentAuthSetting: AuthSettingWithRights? = null

        init {
            binding.operationDelete.setOnClickListener {
                // Null before the first bind, so an early click does nothing.
                currentAuthSetting?.let {
                    onItemDelete(it)
                }
            }
            // Only app and file type settings can be modified; they have no folder columns
            if (authType == "app" || authType == "fileType") {
                binding.folderLabel.visibility = View.GONE
                binding.folder.visibility = View.GONE
                binding.operationModify.setOnClickListener {
                    currentAuthSetting?.let {
                        onItemModify(it)
                    }
                }
                if (authType == "fileType") {
                    binding.appNameLabel.visibility = View.GONE
                    binding.appName.visibility = View.GONE
                }
            } else {
                // Any other authType keeps the folder and app columns and offers delete only.
                binding.operationModify.visibility = View.GONE
            }
        }
    }

}
