package com.quarelia.safebox.misc

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

object PathUtil {
    /**
     * The folder holding the file a Uri names, used as the key of folder settings. A document Uri
     * gives the folder part of its document id ("primary:DingTalk/a.pdf" gives "primary:DingTalk"),
     * or null when the id has no folder ("msf:12"). Other Uris give the parent of their path
     * (file:///sdcard/DingTalk/a.pdf gives "/sdcard/DingTalk"), or null without one.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getUriParentFolder(uri: Uri, context: Context): String? {
        val segments = uri.pathSegments
        if (uri.scheme == ContentResolver.SCHEME_CONTENT && segments.size >= 2 &&
            segments[segments.size - 2] == "document"
        ) {
            val documentId = segments.last()
            return if (documentId.contains('/')) documentId.substringBeforeLast('/') else null
        }
        return uri.path?.let { File(it).parent }
    }
}
