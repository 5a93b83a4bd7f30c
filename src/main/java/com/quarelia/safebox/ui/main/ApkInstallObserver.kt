/*
 * Turns each non-null File emission into a package-install intent and ignores null emissions. The
 * file is shared through a FileProvider content URI, with read permission granted so the installer
 * can open it. If no URI can be produced, an error toast is shown and nothing is started.
 */
package com.quarelia.safebox.ui.main

import com.quarelia.safebox.misc.showToastError
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.quarelia.safebox.R
import timber.log.Timber
import java.io.File

/**
 * Observer for opening apk file from downloads folder in order to install it
 */
class ApkInstallObserver(private val activity: MainActivity): Observer<File?> {
    override fun onChanged(file: File?) {
        if (null != file) {
            Timber.d("Found new apk, try to install it")

            val intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; that case ends the method after the toast.
            val fileUri = try {
                FileProvider.getUriForFile(activity, "com.quarelia.safebox.provider.fileprovider", file)
            } catch (e: IllegalArgumentException) {
                Timber.e("The selected file can't be shared: $file")
                showToastError(activity, R.string.can_not_open_file)
                return
            }
            if (fileUri == null) {
                Timber.d("fileUri is null")
                showToastError(activity, R.string.can_not_open_file)
                return
            } else {
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
                activity.startActivity(intent)
            }
        }
    }
}
