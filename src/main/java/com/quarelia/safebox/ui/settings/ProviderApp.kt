package com.quarelia.safebox.ui.settings

/**
 * An app whose content providers can hand files to this one. providers joins the authorities with
 * ","; the any-app entry has packageName "*". Spinners show appName through toString().
 */
class ProviderApp(val packageName: String, val appName: String) {
    var providers: String = ""
    var isSelected: Boolean = false

    override fun toString() = appName
}
