package com.quarelia.safebox.misc

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.model.Account
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.security.GeneralSecurityException
import timber.log.Timber

/**
 * The encrypted preferences "sec_sp": the signed-in account (JSON under "account") and the PEK
 * (under "pek", written by Response.savePEK).
 */
object SafeBoxPreferences {
    const val KEY_ACCOUNT = "account"
    const val KEY_PEK = "pek"

    /**
     * Null until "sec_sp" has been created once; afterwards every caller shares this instance.
     */
    @JvmField
    var sEncryptSharedPreference: SharedPreferences? = null

    /**
     * Creates "sec_sp" on first use and keeps it in sEncryptSharedPreference. Unlike the lenient
     * copies, a keystore or file failure is thrown to the caller.
     */
    @Synchronized
    @Throws(GeneralSecurityException::class, IOException::class)
    internal fun encryptSharedPreference(): SharedPreferences {
        sEncryptSharedPreference?.let { return it }
        val context = SafeBoxApplication.getContext()
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        return EncryptedSharedPreferences.create(
            context,
            "sec_sp",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ).also { sEncryptSharedPreference = it }
    }

    /**
     * The stored account, or null when nobody is signed in, the JSON is unreadable, or the
     * preferences cannot be opened.
     */
    @JvmStatic
    fun loadAccount(): Account? {
        val json = try {
            encryptSharedPreference().getString(KEY_ACCOUNT, null)
        } catch (e: GeneralSecurityException) {
            Timber.e(e, "create encrypt shared preference failed")
            null
        } catch (e: IOException) {
            Timber.e(e, "create encrypt shared preference failed")
            null
        } ?: return null
        return try {
            Moshi.Builder().build().adapter(Account::class.java).fromJson(json)
        } catch (e: IOException) {
            Timber.w(e, "Invalid account json")
            null
        } catch (e: JsonDataException) {
            Timber.w(e, "Invalid account json")
            null
        }
    }

    /**
     * The PEK text as UTF-8 bytes. Throws GeneralSecurityException when no PEK has been saved yet.
     */
    @JvmStatic
    @Throws(GeneralSecurityException::class, IOException::class)
    fun loadPEK(): ByteArray {
        val pek = encryptSharedPreference().getString(KEY_PEK, null)
            ?: throw GeneralSecurityException("No PEK saved")
        return pek.toByteArray(Charsets.UTF_8)
    }
}
