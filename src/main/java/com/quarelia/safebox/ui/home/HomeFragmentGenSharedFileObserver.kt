/*
 * Reacts to the results of generating a shared file: it opens the file in an external viewer,
 * hands it to the fragment for export, or shows an error toast. Opening takes the MIME type from
 * the file extension and falls back to sniffing the first bytes. It then wraps a FileProvider
 * content URI in an ACTION_VIEW chooser. The chooser goes through the fragment's launcherBackPre
 * when the result asks to go back, and is started directly otherwise. Each non-null result is
 * cleared from the view model after handling.
 */
package com.quarelia.safebox.ui.home

import com.quarelia.safebox.misc.showToastError
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.quarelia.safebox.R
import com.quarelia.safebox.misc.Utils
import com.quarelia.safebox.ui.main.MainActivity
import com.j256.simplemagic.ContentInfo
import com.j256.simplemagic.ContentInfoUtil
import timber.log.Timber
import java.io.IOException
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Arrays

class HomeFragmentGenSharedFileObserver(private val fragment: HomeFragment, private val context: Context) : Observer<GenSharedFileResult?> {
    override fun onChanged(result: GenSharedFileResult?) {
        if( result is GenSharedFileResult.ShareFile){
            openSharedFile(result.sharedFile, result.isBackToPre)
        }
        else if(result is GenSharedFileResult.ExportFile){
            fragment.exportFile(result.sharedFile)
        }
        else if(result is GenSharedFileResult.DecryptFailed){
            // A failed decryption refetches the friend list before telling the user that
            // permission is lacking.
            fragment.fireFetchFriendList()
            showToastError(context, R.string.no_permission)
        } else if(result is GenSharedFileResult.ExportFailed){
            showToastError(context, R.string.export_failed)
        } else {
            Timber.w("Ignore generateSharedFileResult: $result")
        }

        // Resetting to null stops LiveData from redelivering the same result to a later observer
        // and repeating the open or export. The posted null comes back through onChanged, lands in
        // the else branch and is only logged.
        if(result != null){
            fragment.viewModel.generateSharedFileResult.postValue(null)
        }
    }

    private fun openSharedFile(sharedFile: File, isBackToPre: Boolean) {
        var logMessage = ""
        Timber.d("openSharedFile, sharedFile: $sharedFile")
        // When the file is missing, intent stays null and nothing is launched.
        val intent = if (!sharedFile.exists()) {
            logMessage = "Not found file: $sharedFile"
            Timber.w(logMessage)
            showToastError(context, R.string.can_not_open_file)
            null
        } else {
            // The extension is parsed from the file URI string, so a name with no recognised
            // extension gives no MIME type and triggers content sniffing.
            val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(sharedFile).toString())
            var mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if(mimeType == null){
                Timber.d("Init file type detector")
                // detects the content type from the first bytes of the file
                fun getInfo(file: File): ContentInfo? {
                    val INFO_MAX_READ_LENGTH = 1024 * 10
                    val infoUtil = ContentInfoUtil()
                    var contentInfo: ContentInfo? = ContentInfo.EMPTY_INFO
                    if (!file.exists()) {
                        throw IOException("File does not exist: $file")
                    } else if (!file.canRead()) {
                        throw IOException("File is not readable: $file")
                    } else {
                        val fileLen = file.length()
                        if (fileLen > 0L) {
                            // Reads at most 10240 bytes: a 500-byte file reads 500 and a
                            // 20000-byte file reads 10240. An empty file skips reading and keeps
                            // EMPTY_INFO.
                            var readLen = if (fileLen < INFO_MAX_READ_LENGTH.toLong()) fileLen.toInt() else INFO_MAX_READ_LENGTH
                            var bytes = ByteArray(readLen)
                            var inputStream: InputStream? = null

                            try {
                                inputStream = FileInputStream(file)
                                // read may return fewer bytes than asked for, or -1 at end of
                                // stream, so readLen becomes the actual count.
                                readLen = inputStream.read(bytes)
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close()
                                    } catch (closeError: IOException) {
                                    }
                                }
                            }
                            // Trims the buffer so the matcher sees only bytes actually read; for
                            // example, 300 bytes read into a 500-byte buffer leaves 300.
                            if (readLen > 0 && readLen < bytes.size) {
                                bytes = Arrays.copyOf(bytes, readLen)
                            }
                            contentInfo = if (readLen > 0 && bytes.isNotEmpty()) {
                                infoUtil.findMatch(bytes)
                            } else {
                                ContentInfo.EMPTY_INFO
                            }
                        }
                    }
                    return contentInfo
                }
                val info = getInfo(sharedFile)

                mimeType = info?.getMimeType()
            }

            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this provider authority, and that case leaves contentUri null.
            val contentUri = try {
                FileProvider.getUriForFile(
                    context,
                    "com.quarelia.safebox.provider.fileprovider",
                    sharedFile
                )
            } catch (iae: IllegalArgumentException) {
                logMessage = "The selected file can't be shared: $sharedFile"
                Timber.e(logMessage)
                null
            }

            var tmpIntent: Intent? = null
            // The view intent needs both a content URI and a MIME type; if either is missing, the
            // user sees a cannot-open error.
            if (contentUri != null && mimeType != null) {
                tmpIntent = Intent(Intent.ACTION_VIEW).apply {
                        // The read grant lets the chosen viewer read the content URI.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setDataAndType(contentUri, mimeType)
                }

                logMessage = "openSharedFile, contentUri: $contentUri, mimeType: $mimeType"
                Timber.d(logMessage)
                if(Utils.isIntentAvailable(context, tmpIntent)){
                    // Excluding MainActivity keeps this app from offering itself as a viewer in
                    // the chooser.
                    val componentsToDisable = arrayOf(
                        ComponentName(context.applicationContext, MainActivity::class.java)
                    )
                    tmpIntent = Intent.createChooser(tmpIntent, context.getString(R.string.chooser_title)).apply {
                        putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, componentsToDisable)
                    }
                } else {
                    tmpIntent = null
                    showToastError(context, R.string.no_app_open_it)
                }
            } else {
                logMessage = "openSharedFile failed, contentUri: $contentUri, mimeType: $mimeType"
                Timber.d(logMessage)
                showToastError(context, R.string.can_not_open_file)
            }
            tmpIntent
        }

        // Launching through launcherBackPre sends the activity result back to the fragment, while
        // startActivity returns nothing.
        intent?.let {
            if(isBackToPre){
                fragment.launcherBackPre.launch(intent, null)
            }else {
                context.startActivity(intent)

            }
        }
    }
}
