/*
 * Loads and deletes folder auth settings through AuthSettingRepository on the IO dispatcher and
 * publishes results through authSettingListLiveData. Loading collects the repository flow for type
 * "folder", fills each entry's followActionName from authFileTypes.followActionMap and posts the
 * whole list. Deleting collects the delete flow and reloads after every emission.
 */
package com.quarelia.safebox.ui.settings

import android.app.Application
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quarelia.safebox.misc.AuthFileTypes
import com.quarelia.safebox.model.AuthSettingWithRights
import com.quarelia.safebox.repository.AuthSettingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

class FolderAuthViewModel @ViewModelInject constructor(
    val authSettingRepository: AuthSettingRepository,
    val authFileTypes: AuthFileTypes,
    application: Application
): AndroidViewModel(application) {
    init {
        Timber.d("init FolderAuthViewModel")
    }

    /**
     * postValue is used on this LiveData because both load paths run off the main thread, where
     * setValue would throw.
     */
    val authSettingListLiveData: MutableLiveData<List<AuthSettingWithRights>> by lazy {
        MutableLiveData<List<AuthSettingWithRights>>()
    }

    fun loadFolderAuthList() {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("loadFolderAuthList")
            // Runs until the flow completes or viewModelScope is cancelled; a followAction missing
            // from the map gets an empty name instead of null.
            authSettingRepository.getAuthList("folder").collect { authSettings ->
                authSettings.forEach { authSetting ->
                    authSetting.authSetting.followActionName =
                        authFileTypes.followActionMap[authSetting.authSetting.followAction] ?: ""
                }
                authSettingListLiveData.postValue(authSettings)
                Timber.d("Found ${authSettings.size} FolderAuth")
            }
        }
    }

    fun deleteFolderAuth(authSetting: AuthSettingWithRights) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("deleteFolderAuth: $authSetting")
            // Each emission of the delete flow starts a fresh loadFolderAuthList in a new coroutine.
            authSettingRepository.deleteFolderAuth(authSetting.authSetting).collect {
                loadFolderAuthList()
            }
        }
    }
}
