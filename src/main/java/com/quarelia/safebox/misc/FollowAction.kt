package com.quarelia.safebox.misc

/**
 * What happens to a file after auto-encrypt: value is one of AuthSetting's FOLLOW_ACTION_*
 * constants, label its display name (shown by spinners through toString()).
 */
class FollowAction(val value: String, val label: String) {
    // Marks the action of the setting being edited
    var isSelected = false

    override fun toString() = label
}
