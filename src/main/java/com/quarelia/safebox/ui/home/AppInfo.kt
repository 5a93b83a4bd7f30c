package com.quarelia.safebox.ui.home

import android.content.Context

/**
 * The package and label of the app that owns a content-provider authority. The package is null
 * when no installed provider has that authority, and the label is then the authority itself.
 */
fun getAppInfoByProvider(authority: String, context: Context): Pair<String?, String> {
    val packageManager = context.packageManager
    val providerInfo = packageManager.resolveContentProvider(authority, 0)
        ?: return Pair(null, authority)
    val appName = packageManager.getApplicationLabel(providerInfo.applicationInfo).toString()
    return Pair(providerInfo.packageName, appName)
}
