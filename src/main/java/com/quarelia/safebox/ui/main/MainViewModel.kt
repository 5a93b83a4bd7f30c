/*
 * Holds the signed-in account and the state of an app update for the UI, exposing each as
 * LiveData. auth collects accounts from the repository, with upstream work on the IO dispatcher.
 * For each account it saves the auth type, posts the account and creates the encrypted preferences
 * once. It then stores the account there as JSON and registers for push. checkUpdate clears
 * earlier update state, then maps each DownloadResult the repository emits onto the checking,
 * progress, file and message LiveData.
 */
package com.quarelia.safebox.ui.main

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.misc.SafeBoxPreferences
import com.quarelia.safebox.model.Account
import com.quarelia.safebox.repository.MainRepository
import com.squareup.moshi.Moshi
import com.xiaomi.mipush.sdk.MiPushClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

class MainViewModel(
    val mainRepository: MainRepository,
    savedStateHandle: SavedStateHandle
) :
    ViewModel() {
    /**
     * Each LiveData is created on first access and has no initial value, so observers get nothing
     * until something is set or posted.
     */
    val accountLiveData: MutableLiveData<Account> by lazy { MutableLiveData<Account>() }
    val apkFileLiveData: MutableLiveData<File> by lazy { MutableLiveData<File>() }
    val downloadProgressLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val checkingLiveData by lazy { MutableLiveData<Boolean>() }
    val messageLiveData by lazy { MutableLiveData<MessageType>() }

    enum class MessageType {
        NO_UPDATE, DOWNLOAD_FAILED
    }

    init {
        Timber.d("init MainViewModel")
    }

    /**
     * With isSync the value is set directly, which LiveData allows only on the main thread;
     * otherwise postValue hands it to the main thread from any thread.
     */
    fun reloadAccount(isSync: Boolean = false) {
        Timber.d("reloadAccount, isSync: $isSync")
        // A null account is passed on unchanged, so observers must handle the signed-out case.
        val account: Account? = SafeBoxPreferences.loadAccount()
        if (isSync) {
            accountLiveData.value = account
        } else {
            accountLiveData.postValue(account)
        }
    }

    fun auth(
        authCode: String,
        authType: String
    ) {
        viewModelScope.launch {
            // flowOn moves only the repository's upstream work to IO; this block runs on
            // viewModelScope's dispatcher and repeats for every emitted account.
            mainRepository.auth(authCode, authType).flowOn(Dispatchers.IO).collect { account ->
                Timber.d("Store account")
                val pref: SharedPreferences =
                    SafeBoxApplication.getContext().getSharedPreferences("safebox", Context.MODE_PRIVATE)
                val editor = pref.edit()
                // The auth type goes to the unencrypted "safebox" file, and apply writes it
                // asynchronously.
                editor.putString("auth_type", authType)
                editor.apply()

                // The account is posted before it is persisted, so the UI sees it even if storage
                // below fails.
                accountLiveData.postValue(account)

                // The encrypted preferences are cached in a shared static field; if creation fails
                // it stays null and the next collected account tries again.
                if (SafeBoxPreferences.sEncryptSharedPreference == null) {
                    try {
                        val masterKey = MasterKey.Builder(SafeBoxApplication.getContext())
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
                        SafeBoxPreferences.sEncryptSharedPreference = EncryptedSharedPreferences.create(
                            SafeBoxApplication.getContext(),
                            "sec_sp",
                            masterKey,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        )
                    } catch (e: GeneralSecurityException) {
                        // Failures are only logged, and the flow keeps running.
                        Timber.e("create encrypt shared preference failed")
                    } catch (e: IOException) {
                        Timber.e("create encrypt shared preference failed")
                    }
                }

                // Without them the account cannot be stored, so the app stays signed out.
                val encryptEditor = SafeBoxPreferences.sEncryptSharedPreference?.edit()
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(Account::class.java)
                // The safe calls skip writing entirely when no encrypted preferences exist.
                encryptEditor?.putString("account", adapter.toJson(account))
                encryptEditor?.apply()

                // Push registration runs after every collected account, whether or not the account
                // was stored.
                MiPushClient.registerPush(
                    SafeBoxApplication.getContext(),
                    "YOUR_MIPUSH_APP_ID",
                    "YOUR_MIPUSH_APP_KEY"
                )
            }
        }
    }

    fun checkUpdate(
        versionCode: Int,
        flavor: String
    ) {
        viewModelScope.launch {
            checkingLiveData.postValue(true)
            // Posting null clears any APK from an earlier check, so observers do not reuse an old
            // file.
            apkFileLiveData.postValue(null)
            mainRepository.checkUpdate(versionCode, flavor)
                .flowOn(Dispatchers.IO).collect { downloadResult ->
                    if (downloadResult is MainRepository.DownloadResult.Success) {
                        apkFileLiveData.postValue(downloadResult.apkFile)
                        checkingLiveData.postValue(false)
                    } else if (downloadResult is MainRepository.DownloadResult.Error) {
                        checkingLiveData.postValue(false)
                        messageLiveData.postValue(MessageType.DOWNLOAD_FAILED)
                    } else if (downloadResult is MainRepository.DownloadResult.Progress) {
                        downloadProgressLiveData.postValue(downloadResult.progress)
                    } else if (downloadResult is MainRepository.DownloadResult.NoUpdate) {
                        checkingLiveData.postValue(false)
                        messageLiveData.postValue(MessageType.NO_UPDATE)
                    }
                }
        }
    }
}
