/*
 * Handles main-menu item clicks, with each listener bound to one actionId at construction. Action
 * 0 asks the view model to check for updates. Action 1 logs the user out by removing the "account"
 * entry from encrypted preferences and posting null to model.accountLiveData. The encrypted
 * preferences object sits in a static field of SafeBoxPreferences, so it can be created here and
 * reused by later calls.
 */
package com.quarelia.safebox.ui.main

import android.view.MenuItem
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.misc.SafeBoxPreferences
import java.io.IOException
import java.security.GeneralSecurityException
import timber.log.Timber

internal class MainMenuItemClickListener(private val actionId: Int, private val model: MainViewModel) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (actionId) {
            0 -> {
                // Returning true marks the menu click as consumed.
                model.checkUpdate(100008, "xiaomi")
                return true
            }
            1 -> {
                Timber.d("Account logout")
                // The encrypted preferences are created on first use and kept in
                // SafeBoxPreferences for later calls. On a security or IO failure only an error is
                // logged, the field stays null and only the account LiveData is cleared.
                if (SafeBoxPreferences.sEncryptSharedPreference == null) {
                    try {
                        // The master key is kept in the Android Keystore. The "sec_sp" file
                        // encrypts key names with AES256_SIV, which is deterministic so lookups by
                        // name still work, and values with AES256_GCM.
                        val masterKey = MasterKey.Builder(SafeBoxApplication.getContext()).run {
                            setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            build()
                        }
                        SafeBoxPreferences.sEncryptSharedPreference = EncryptedSharedPreferences.create(
                            SafeBoxApplication.getContext(),
                            "sec_sp",
                            masterKey,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        )
                    } catch (e: GeneralSecurityException) {
                        Timber.e("create encrypt shared preference failed")
                    } catch (e: IOException) {
                        Timber.e("create encrypt shared preference failed")
                    }
                }
                // The core-ktx edit applies asynchronously by default, so the removal reaches disk
                // in the background. The safe call skips it when creation failed.
                SafeBoxPreferences.sEncryptSharedPreference?.edit {
                    remove("account")
                }
                // Observers receive null on the main thread, whether or not the stored entry was
                // removed.
                model.accountLiveData.postValue(null)
                return true
            }
        }
        // Only ids 0 and 1 return, and every other actionId reaches this throw.
        throw NullPointerException()
    }
}
