/*
 * Maps each message type emitted by the view model to an error toast. Both handled types return
 * early, so the closing warning is logged only for null or for a type not matched below.
 */
package com.quarelia.safebox.ui.main

import com.quarelia.safebox.misc.showToastError
import androidx.lifecycle.Observer
import com.quarelia.safebox.R
import timber.log.Timber

/**
 * Observer for showing message toast from messageTypeLiveData
 */
class MessageTypeObserver(private val activity: MainActivity): Observer<MainViewModel.MessageType?> {
    override fun onChanged(messageType: MainViewModel.MessageType?) {
        if (messageType != null) {
            when (messageType) {
                MainViewModel.MessageType.NO_UPDATE -> {
                    showToastError(activity, R.string.no_apk_update)
                    return
                }
                MainViewModel.MessageType.DOWNLOAD_FAILED -> {
                    showToastError(activity, R.string.download_failed)
                    return
                }
            }
        }
        Timber.w("Not handled messageType: $messageType")
    }

}
