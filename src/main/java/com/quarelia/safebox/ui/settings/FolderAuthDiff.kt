/*
 * ListAdapter uses this to match rows by setting id and to redraw a matched row only when equals
 * reports a change.
 */
package com.quarelia.safebox.ui.settings

import androidx.recyclerview.widget.DiffUtil
import com.quarelia.safebox.model.AuthSettingWithRights

class FolderAuthDiff : DiffUtil.ItemCallback<AuthSettingWithRights>() {
    override fun areItemsTheSame(
        oldItem: AuthSettingWithRights,
        newItem: AuthSettingWithRights
    ): Boolean {
        return oldItem.authSetting.id == newItem.authSetting.id
    }

    override fun areContentsTheSame(
        oldItem: AuthSettingWithRights,
        newItem: AuthSettingWithRights
    ): Boolean {
        // Relies on AuthSettingWithRights equality.
        return oldItem == newItem
    }
}
