package com.quarelia.safebox

import com.quarelia.safebox.misc.SafeBoxPreferences
import java.io.IOException
import java.security.GeneralSecurityException
import okhttp3.Response
import timber.log.Timber

/**
 * Stores the text body of a genPek response as the PEK in "sec_sp", where
 * SafeBoxPreferences.loadPEK reads it. The body is read once and the response closed.
 *
 * Every failure (HTTP error, empty body, read or keystore failure) is thrown as a
 * GeneralSecurityException and nothing is stored: HttpModule catches only that type, and its latch
 * must still be released.
 */
@Throws(GeneralSecurityException::class)
fun Response.savePEK() {
    val pek = try {
        use { if (it.isSuccessful) it.body?.string() else null }
    } catch (e: IOException) {
        throw GeneralSecurityException("Read PEK failed", e)
    }
    if (pek.isNullOrEmpty()) {
        throw GeneralSecurityException("No PEK in response, code: $code")
    }
    try {
        SafeBoxPreferences.encryptSharedPreference().edit()
            .putString(SafeBoxPreferences.KEY_PEK, pek)
            .apply()
    } catch (e: IOException) {
        throw GeneralSecurityException("Save PEK failed", e)
    }
    Timber.d("PEK saved")
}
