/*
 * A sealed set of encrypt and decrypt outcomes, so a when over it can cover every case.
 */
package com.quarelia.safebox.ui.home

import java.io.File

sealed class XCryptResult {
    data class EncryptOK(val importedFile: File, val sharedFile: File, val followAction: String) : XCryptResult()
    object EncryptFailed : XCryptResult()
    object DecryptFailed : XCryptResult()
    object NoAutoEncrypt : XCryptResult()
}
