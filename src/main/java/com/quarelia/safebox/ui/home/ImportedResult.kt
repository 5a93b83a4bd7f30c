/*
 * The outcome of importing a file: OK carries the local copy, its source Uri, the MIME type and
 * the isUds flag, while Failed carries nothing.
 */
package com.quarelia.safebox.ui.home

import android.net.Uri
import java.io.File

sealed class ImportedResult {
    data class OK(
        val importedFile: File,
        val originalUri: Uri,
        val mimeType: String?,
        val isUds: Boolean
    ) : ImportedResult() {
        /**
         * Declared in the class body, so it is mutable and is left out of the data-class equals,
         * hashCode and copy.
         */
        var isHandled:Boolean=false
    }

    object Failed : ImportedResult()
}
