package com.quarelia.safebox.ui.main

import androidx.lifecycle.Observer
import com.quarelia.safebox.R
import timber.log.Timber

/**
 * Observer for showing message toast from messageTypeLiveData
 */
class MessageTypeObserver(private val activity: MainActivity): Observer<Any> {
    override fun onChanged(type: Any?) {
        val messageType = type as MainViewModel.MessageType?
        if (messageType != null) {
            when (messageType) {
                MainViewModel.MessageType.APK_NOT_FOUND -> {
                    showToastError(activity, R.string.no_apk_update)
                    return
                }
                MainViewModel.MessageType.APK_DOWNLOAD_FAILED -> {
                    showToastError(activity, R.string.download_failed)
                    return
                }
                else -> {}
            }
        }
        // Handled types return early, so only null or unmatched types reach this warning.
        Timber.w("Not handled messageType: $messageType")
    }

}
