/*
 * Brings a shared file into private storage and decrypts it. importFile names the source from its
 * URI, decides whether it is a uds file by name, MIME type or a seven-byte header, then copies its
 * bytes into tempFileRoot. decryptFile takes such a copy and writes the Utils.xcryptLocalFile
 * output into sharedFileRoot under the name with .uds removed.
 */
package com.quarelia.safebox.service

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.quarelia.safebox.misc.Utils
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class XCryptService(val xCryptGlobal: XCryptGlobal) {
    fun decryptFile(importedFile: File): Pair<Boolean, File> {
        Timber.d("decryptFile $importedFile")
        var filename = importedFile.name
        // lastIndexOf finds .uds anywhere, not only at the end: doc.pdf.uds and doc.pdf.uds.bak
        // both become doc.pdf, while a name that is just .uds (index 0) stays as is.
        val filenameExtensionIndex = filename.lastIndexOf(".uds")
        if (filenameExtensionIndex > 0) {
            filename = filename.substring(0, filenameExtensionIndex)
        }
        val tempFile = File(xCryptGlobal.sharedFileRoot, filename)
        val result = Utils.xcryptLocalFile(importedFile, tempFile, false, null, null, 0)
        Timber.d("decryptFile $importedFile  ---DONE, result: $result")
        return Pair(result, tempFile)
    }

    /**
     * Returns copy success, whether the source is a uds file, and the local copy that can then be
     * passed to decryptFile.
     */
    fun importFile(
        srcUri: Uri,
        mimeType: String?,
        context: Context
    ): Triple<Boolean, Boolean, File> {
        val filename = getFilename(srcUri, mimeType, context)
        // The local name gains .uds when only the MIME type identified the file.
        val (udsFilename, isThisUdsFile) = isUdsFile(srcUri, filename, mimeType, context)
        val tempFile = File(xCryptGlobal.tempFileRoot, udsFilename)
        // Canonical paths catch names that leave tempFileRoot; for example a name of .. resolves
        // to filesDir itself, whose parent is not tempFileRoot, so it is rejected before anything
        // is written.
        if (tempFile.canonicalFile.parentFile != xCryptGlobal.tempFileRoot.canonicalFile) {
            Timber.w("importFile rejected filename: $udsFilename")
            return Triple(false, isThisUdsFile, tempFile)
        }
        val tempFileName = tempFile.absolutePath

        //先拷贝到本地
        Timber.d("Copy file: [$srcUri] to local folder")
        var result = true
        var bis: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            val fis = context.contentResolver.openInputStream(srcUri)
            bis = BufferedInputStream(fis)
            val fos = FileOutputStream(tempFileName)
            bos = BufferedOutputStream(fos)
            // Copies in 1 KiB chunks until read returns -1 at end of stream.
            val buffer = ByteArray(1024)
            var len: Int = bis.read(buffer)
            while (len != -1) {
                bos.write(buffer, 0, len)
                len = bis.read(buffer)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = false
        } finally {
            // Closing bos flushes whatever is still in its buffer to the file.
            try {
                bis?.close()
                bos?.close()
            } catch (e: IOException) {
                // The last bytes may not have reached the copy
                e.printStackTrace()
                result = false
            }
        }
        Timber.d("importFile done, result: $result, isThisUdsFile: $isThisUdsFile")
        return Triple(result, isThisUdsFile, tempFile)
    }

    /**
     * Prefers the provider's display name for content URIs and falls back to the last segment of
     * the URI path.
     */
    private fun getFilename(
        srcUri: Uri,
        mimeType: String?,
        context: Context
    ): String {
        //从uri中获取文件名
        var filename: String? = null
        if (srcUri.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(srcUri, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } catch (e: Exception) {
                Timber.d("getFilename: %s", e.message)
            } finally {
                cursor?.close()
            }
        }
        // Keeps only the part after the last slash, so a display name cannot carry folders.
        filename = filename?.substringAfterLast('/')
        //去除文件名中的MIME type
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(srcUri.toString())
        if (filename == null) {
            filename = srcUri.path
            val cutIndex = filename!!.lastIndexOf('/')
            if (cutIndex != -1) {
                filename = filename.substring(cutIndex + 1)
            }
        }
        Timber.d("parseFilename filename: $filename, extension: $fileExtension, mimeType: $mimeType, uri: $srcUri")
        // Strips a doubled extension: mimeType application/pdf, extension pdf and name report..pdf
        // give cut index 6 and the name report. An empty extension matches any mimeType and cuts
        // at the last two dots.
        if (mimeType != null && mimeType.endsWith(fileExtension)) {
            val cutIndex = filename.lastIndexOf("..$fileExtension")
            if (cutIndex > 0) {
                filename = filename.substring(0, cutIndex)
                Timber.d("Remove mimeType from filename and get filename: $filename")
            }
        }
        return filename
    }

    // Returns the filename to use locally and whether the source is a uds file
    private fun isUdsFile(
        srcUri: Uri,
        filename: String,
        mimeType: String?,
        context: Context
    ): Pair<String, Boolean> {
        //1. 根据文件后缀判断是否为uds文件
        if (filename.endsWith(".uds")) {
            return Pair(filename, true)
        }
        //2. 根据文件头判断是否为uds文件
        try {
            // A uds MIME type is accepted without reading the header, and the added .uds lets
            // decryptFile strip it again.
            if ("application/uds" == mimeType) {
                return Pair("$filename.uds", true)
            }
            //读取文件前7个字节
            val inputStream = context.contentResolver.openInputStream(srcUri)
            if (inputStream != null) {
                // A single read may return fewer than 7 bytes; the rest stay zero and the header
                // cannot match.
                val flagBytes = ByteArray(7)
                // use closes the stream even on the early return inside it.
                inputStream.buffered().use {
                    val readBytes = it.read(flagBytes)
                    if (readBytes > 0) {
                        val header = String(flagBytes)
                        if (header == "UDSFMT%") {
                            return Pair(filename, true)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure falls back to not-uds with the name unchanged.
            Timber.e(e, "Found exception in isUdsFile, uri: $srcUri")
        }
        return Pair(filename, false)
    }

}
