/*
 * Reacts to encryption and decryption results from the home view model. A successful encryption is
 * routed by its followAction string to export, a WeChat file message or a system share chooser.
 * Failures show a toast, and DecryptFailed and NoAutoEncrypt also call fireFetchFriendList. After
 * any non-null result, the observer posts null back to xcryptResult, so observers that see the
 * value later get null instead of the old result.
 */
package com.quarelia.safebox.ui.home

import com.quarelia.safebox.misc.showToastError
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.misc.Utils
import com.quarelia.safebox.ui.main.MainActivity
import com.quarelia.safebox.wxapi.WXUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.File
import timber.log.Timber

class XCryptResultObserver(
    val fragment: HomeFragment,
    val context: Context
) : Observer<XCryptResult?> {

    override fun onChanged(changedXCryptResult: XCryptResult?) {
        when (changedXCryptResult) {
            is XCryptResult.EncryptOK -> {
                // followAction is matched as a plain string, and any value other than these three
                // is only logged.
                when (changedXCryptResult.followAction) {
                    "export" -> {
                        fragment.exportFile(changedXCryptResult.sharedFile)
                    }
                    "wechat_share" -> {
                        sendFileToWechat(
                            context,
                            changedXCryptResult.sharedFile,
                            changedXCryptResult.importedFile
                        )
                    }
                    "common_share" -> {
                        // Null covers both a file with no FileProvider URI and an intent that no
                        // app can handle; both show the same toast.
                        val shareIntent =
                            sendFileToShare(context, changedXCryptResult.sharedFile)

                        if (shareIntent != null) {
                            fragment.shareFileResultLauncher.launch(shareIntent)
                        } else {
                            context.showToastError(R.string.can_not_open_file)
                        }
                    }
                    else -> {
                        Timber.w("Not supported followAction:${changedXCryptResult.followAction}")
                    }
                }
            }
            is XCryptResult.DecryptFailed -> {
                fragment.fireFetchFriendList()
                context.showToastError(R.string.no_permission)
            }
            is XCryptResult.EncryptFailed -> {
                context.showToastError(R.string.encrypt_error)
            }
            is XCryptResult.NoAutoEncrypt -> {
                fragment.fireFetchFriendList()
            }
            else -> {
                // Null, including the value posted below, reaches this branch and is only logged.
                Timber.w("Not support XCryptResult:${changedXCryptResult}")
            }
        }

        if (changedXCryptResult != null) {
            // postValue delivers on the main thread later, so this observer then receives null;
            // the non-null check stops that null from being posted again.
            fragment.viewModel.xcryptResult.postValue(null)
        }
    }

    /**
     * Builds a chooser intent sharing the given file, excluding this app's own main activity.
     * Returns null when the file can't be shared or no app can handle it.
     */
    private fun sendFileToShare(context: Context, sharedFile: File): Intent? {
        val fileUri: Uri? = try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority, and that case becomes a null URI.
            FileProvider.getUriForFile(context, "com.quarelia.safebox.provider.fileprovider", sharedFile)
        } catch (e: IllegalArgumentException) {
            Timber.e("The selected file can't be shared: $sharedFile")
            null
        }

        if (fileUri == null) {
            Timber.d("fileUri is null")
            return null
        }

        Timber.d("sendFileToShare, uri: $fileUri")
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        // The type is fixed to application/uds whatever the file is, so the listed targets are
        // only apps matching that type.
        intent.type = "application/uds"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        if (!Utils.isIntentAvailable(context, intent)) {
            return null
        }
        // EXTRA_EXCLUDE_COMPONENTS is set on the chooser intent, not on the inner ACTION_SEND
        // intent, because the chooser is what reads it.
        val components = arrayOf(ComponentName(context.applicationContext, MainActivity::class.java))
        return Intent.createChooser(intent, null)
            .putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, components)
    }

    /**
     * Sends sharedFile as a file message to a WeChat chat, with the title and thumbnail taken from
     * importedFile. It returns without sending when no content URI can be made.
     */
    private fun sendFileToWechat(context: Context, sharedFile: File, importedFile: File) {
        val api: IWXAPI = SafeBoxApplication.getIWXAPI()
        val fileUri: Uri? = try {
            FileProvider.getUriForFile(context, "com.quarelia.safebox.provider.fileprovider", sharedFile)
        } catch (e: IllegalArgumentException) {
            Log.e(WX_LOG_TAG, "The selected file can't be shared: " + sharedFile.toString())
            null
        }

        if (fileUri == null) {
            Log.d(WX_LOG_TAG, "fileUri is null")
            return
        }

        // Newer WeChat versions read the file through the content URI, so they need read access
        if (api.getWXAppSupportAPI() >= 654314752) {
            context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            // Older clients still get the request below, but without a URI grant.
            Log.d(WX_LOG_TAG, "Not supported old wechat")
        }

        val fileObject = WXFileObject()
        fileObject.setContentLengthLimit(10485760)
        // The path given is the content URI string, not a filesystem path, which is why read
        // access is granted above.
        fileObject.setFilePath(fileUri.toString())

        val message = WXMediaMessage()
        message.mediaObject = fileObject
        message.title = importedFile.name + "(\u5df2\u52a0\u5bc6)"

        // decodeFile returns null for anything it cannot decode as an image, a missing or
        // unreadable file included, so those cases also take the icon branch.
        val bitmap = BitmapFactory.decodeFile(importedFile.path)
        if (bitmap == null) {
            // Not an image: pick an icon by the file extension
            val name = importedFile.name
            val iconRes = when {
                // Suffixes are matched case-sensitively and without a dot, so "report.PDF" gets
                // the launcher icon.
                name.endsWith("pdf") -> R.drawable.pdf
                name.endsWith("doc") || name.endsWith("docx") -> R.drawable.doc
                name.endsWith("xls") || name.endsWith("xlsx") -> R.drawable.xls
                name.endsWith("ppt") || name.endsWith("pptx") -> R.drawable.ppt
                else -> R.drawable.ic_launcher
            }
            message.setThumbImage(BitmapFactory.decodeResource(context.resources, iconRes))
        } else {
            // The image is scaled to a fixed 60 by 80 without keeping its aspect ratio; a 1200 by
            // 800 photo becomes 60 by 80, stretched vertically.
            val thumb = Bitmap.createScaledBitmap(bitmap, 60, 80, true)
            bitmap.recycle()
            message.setThumbImage(thumb)
        }

        val req = SendMessageToWX.Req()
        req.transaction = WXUtils.buildTransaction("file")
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession
        // The return value of sendReq is not checked.
        api.sendReq(req)
    }

    companion object {
        /**
         * Tag for the WeChat path, which logs through android.util.Log rather than Timber.
         */
        private const val WX_LOG_TAG = "com.quarelia.safebox.wxapi.WXUtils"
    }

}
