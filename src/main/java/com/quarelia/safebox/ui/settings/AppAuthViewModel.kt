/*
 * Drives the screens that list, edit and delete auth settings. loadAppAuthData runs its steps in
 * order on the IO dispatcher and posts each result to its own LiveData: the current setting,
 * follow actions, friends and groups, provider apps and file types. addOrUpdateAppAuth reads
 * currentAuthSettingLiveData to choose between update and add, so it relies on loadAppAuthData
 * having posted the setting first. deleteFolderAuth and loadAppAuthList share one list LiveData,
 * and a delete reloads that list for the same authType.
 */
package com.quarelia.safebox.ui.settings

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Process
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.androidbuts.multispinnerfilter.KeyPairBoolData
import com.quarelia.safebox.R
import com.quarelia.safebox.misc.AuthFileType
import com.quarelia.safebox.misc.AuthFileTypes
import com.quarelia.safebox.misc.FollowAction
import com.quarelia.safebox.model.Account
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.model.AuthSettingWithRights
import com.quarelia.safebox.model.Friend
import com.quarelia.safebox.repository.AuthSettingRepository
import com.quarelia.safebox.repository.MainRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import timber.log.Timber

class AppAuthViewModel(
    private val mainRepository: MainRepository,
    private val authSettingRepository: AuthSettingRepository,
    private val authFileTypes: AuthFileTypes,
    app: Application
) :
    AndroidViewModel(app) {
    /**
     * The application context is used for the package manager and resources, so the view model
     * holds no reference to an activity.
     */
    private val context = app.applicationContext

    val authSettingListLiveData: MutableLiveData<List<AuthSettingWithRights>> by lazy {
        MutableLiveData<List<AuthSettingWithRights>>()
    }
    /**
     * Holds the setting being edited, or null when a new one is being created. loadAppAuthData
     * posts it, and addOrUpdateAppAuth reads it to pick add or update.
     */
    val currentAuthSettingLiveData: MutableLiveData<AuthSettingWithRights> by lazy {
        MutableLiveData<AuthSettingWithRights>()
    }
    val providerAppListLiveData: MutableLiveData<List<ProviderApp>> by lazy {
        MutableLiveData<List<ProviderApp>>()
    }
    val friendListLiveData: MutableLiveData<List<Friend>> by lazy {
        MutableLiveData<List<Friend>>()
    }
    val groupListLiveData: MutableLiveData<List<Friend>> by lazy {
        MutableLiveData<List<Friend>>()
    }

    /**
     * Supported File Types are KeyPairBoolData list
     */
    val supportedFileTypesLiveData: MutableLiveData<List<KeyPairBoolData>> by lazy {
        MutableLiveData<List<KeyPairBoolData>>()
    }

    /**
     * Single file types
     */
    val singledFileTypesLiveData: MutableLiveData<List<AuthFileType>> by lazy {
        MutableLiveData<List<AuthFileType>>()
    }

    val followActionsLiveData: MutableLiveData<List<FollowAction>> by lazy {
        MutableLiveData<List<FollowAction>>()
    }
    /**
     * Receives one of the four AuthSettingOpResult outcomes for each value that the add or update
     * flow emits.
     */
    val authSettingOpResultLiveData: MutableLiveData<AuthSettingOpResult> by lazy {
        MutableLiveData<AuthSettingOpResult>()
    }
    val authTypeLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    init {
        Timber.d("init AppAuthViewModel")
    }

    /**
     * Updates when a current setting is loaded and adds otherwise. The outcome goes to
     * authSettingOpResultLiveData rather than being returned.
     */
    fun addOrUpdateAppAuth(authSetting: AuthSetting, authRights: AuthRights, friendIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("addOrUpdateAppAuth: $authSetting, currentAuthSetting: $currentAuthSettingLiveData")
            val currentAuth = currentAuthSettingLiveData.value
            if (currentAuth != null) {
                // only update authSetting and authRights
                val curAuthSetting = currentAuth.authSetting
                // Copying the stored ids onto the caller's objects makes the repository update the
                // existing setting and rights rows. This changes the objects that were passed in.
                authSetting.id = curAuthSetting.id
                val curAuthRights = currentAuth.authRights
                authRights.id = curAuthRights.id
                authSettingRepository.updateAuthSetting(authSetting, friendIds, authRights)
                    .flowOn(Dispatchers.IO)
                    .collect {
                        Timber.d("updateAuthSetting, get: ${it}")
                        // A null emission counts as failure, and each emission posts a new result.
                        if (it == null) {
                            authSettingOpResultLiveData.postValue(AuthSettingOpResult.UpdateFailed)
                        } else {
                            authSettingOpResultLiveData.postValue(AuthSettingOpResult.UpdateOK)
                        }
                    }
            } else {
                // No setting is loaded, so a new setting is added with the given friends and
                // rights.
                authSettingRepository.addAuthSetting(authSetting, friendIds, authRights)
                    .collect {
                        Timber.d("addOrUpdateAppAuth, get: ${it}")
                        if (it == null) {
                            authSettingOpResultLiveData.postValue(AuthSettingOpResult.AddFailed)
                        } else {
                            authSettingOpResultLiveData.postValue(AuthSettingOpResult.AddOK)
                        }
                    }
            }
        }
    }

    /**
     * Each value emitted by the delete flow triggers loadAppAuthList(authType), so the list
     * LiveData refreshes after the delete.
     */
    fun deleteFolderAuth(authSetting: AuthSettingWithRights, authType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("deleteFolderAuth: $authSetting")
            authSettingRepository.deleteFolderAuth(authSetting.authSetting).collect {
                loadAppAuthList(authType)
            }
        }
    }

    /**
     * Load app auth data
     */
    fun loadAppAuthData(authId: Long?, account: Account, authType: String?) {
        // Run all the load operation sequentially
        viewModelScope.launch(Dispatchers.IO) {
            // 1. Load currentAuthSetting
            val curAuth = if (authId == null)
                // A null authId means a new setting. Posting null also clears any setting left
                // from an earlier load.
                null
            else
                authSettingRepository.authSettingDao.getAuthById(authId)

            // Posted first, so addOrUpdateAppAuth can see the loaded setting once the main thread
            // has delivered this value.
            currentAuthSettingLiveData.postValue(curAuth)
            // Friend ids linked to the current setting, used in step 4 to preselect friends. It
            // stays empty for a new setting.
            val authFriendIds = ArrayList<String>()

            // 2. Load Supported types
            val supportedTypes =
                if (curAuth == null) {
                    authFileTypes.getSupportedFileTypes("")
                } else {
                    val afs =
                        authSettingRepository.authSettingDao.getFolderAuthFriendAndFriend(curAuth.authSetting.id)
                    // Collects the id of each friend attached to this setting through its
                    // folder-auth links.
                    afs.forEach { authFriendIds.add(it.friend.id) }
                    authFileTypes.getSupportedFileTypes(curAuth.authSetting.fileTypes)
                }
            // 3. Load follow actions
            val followActions = authFileTypes.followActions.toMutableList()
            // toMutableList copies only the list, so the isSelected flag is set on the same
            // FollowAction objects that authFileTypes.followActions holds. Only the action whose
            // value equals the stored followAction is marked.
            followActions.forEach { fa ->
                if (curAuth != null)
                    if (curAuth.authSetting.followAction == fa.value) {
                        fa.isSelected = true
                    }
            }
            followActionsLiveData.postValue(followActions)

            // 4. Load friends and group list
            mainRepository.fetchFriendList(account)
                .collect { friendList ->
                    Timber.d("Post new friendlist to UI")
                    // Marks each fetched friend whose id was linked to the setting, so the UI
                    // shows it as already chosen.
                    friendList.forEach {
                        if (authFriendIds.contains(it.id)) {
                            it.isSelected = true
                        }
                    }
                    // Non-group friends and groups go to separate LiveData, and each list is
                    // sorted by wxnickName.
                    friendListLiveData.postValue(friendList.filter { !it.group }
                        .sortedBy { it.wxnickName })
                    groupListLiveData.postValue(friendList.filter { it.group }
                        .sortedBy { it.wxnickName })
                }
            // 5. Load providers
            if (authType != "fileType" || curAuth != null) {
                // Provider apps load unless authType is "fileType" and no setting exists yet. When
                // an existing fileType setting is edited, this branch still runs.
                Timber.d("getAllProviderApp-------")
                val providerApps =
                    ArrayList<ProviderApp>()

                val packageManager = context.packageManager
                // GET_PROVIDERS is needed so that packageInfo.providers is filled in. Without it
                // the loop below would find no providers.
                val packageList = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
                // Package names from resources that are allowed in addition to the
                // document-provider apps found below.
                val supportedApps = context.resources.getStringArray(R.array.supportedApp)

                // Despite its name, this list holds package names, and the package filter below
                // checks against it.
                val knownAuthorities = ArrayList<String>()
                // Finds every app that exposes a content provider for the DOCUMENTS_PROVIDER
                // action.
                val resolveInfos = packageManager
                    .queryIntentContentProviders(
                        Intent("android.content.action.DOCUMENTS_PROVIDER"), 0
                    )

                for (info in resolveInfos) {
                    // This app's own providers are skipped, here and again in the package filter.
                    if (info.providerInfo.applicationInfo.uid == Process.myUid()) {
                        continue
                    }
                    val pack = info.providerInfo.applicationInfo.packageName
                    // The shell and mtp packages are left out even though they publish document
                    // providers.
                    if (pack != "com.android.shell" && pack != "com.android.mtp") {
                        knownAuthorities.add(pack)
                    }
                }
                knownAuthorities.addAll(supportedApps.asList())

                packageList.forEach { packageInfo ->
                    packageInfo.providers?.let { providers ->
                        val packageName = packageInfo.packageName
                        // A package is kept only when it belongs to another uid and appears in
                        // knownAuthorities.
                        if (packageInfo.applicationInfo.uid != Process.myUid() && knownAuthorities.contains(packageName)) {
                            val authProviders = ArrayList<ProviderInfo>()
                            providers.forEach { provider ->
                                if (!provider.authority.isNullOrEmpty() && provider.grantUriPermissions) {
                                    authProviders.add(provider)
                                }
                            }
                            if (authProviders.isNotEmpty()) {
                                // The authorities are joined with commas, so providers "a.docs"
                                // and "b.files" give "a.docs,b.files".
                                val providerStr =
                                    authProviders.joinToString(",") { it.authority }
                                val appName =
                                    packageManager.getApplicationLabel(packageInfo.applicationInfo)
                                        .toString()
                                val providerApp = ProviderApp(packageName, appName)
                                providerApp.providers = providerStr
                                providerApps.add(providerApp)
                            }
                        }
                    }
                }
                // Add any app
                val anyApp = ProviderApp("*", context.resources.getString(R.string.any_app))
                // The "any app" entry, with package name "*", always sits at index 0, ahead of the
                // detected apps.
                providerApps.add(0, anyApp)
                Timber.d("Get providerApps: $providerApps")
                // Preselects the app whose package name equals the stored one, which includes "*"
                // when the setting applies to any app.
                providerApps.forEach { pa ->
                    if (curAuth != null)
                        if (pa.packageName == curAuth.authSetting.packageName) {
                            pa.isSelected = true
                            Timber.d("Selected app: ${pa.packageName}")
                        }
                }
                providerAppListLiveData.postValue(providerApps)
                // In this branch supported types go out both as multi-select items and as single
                // types. The fileType branch below posts only the single list.
                supportedFileTypesLiveData.postValue(supportedTypes)
                // Each KeyPairBoolData becomes an AuthFileType made from its object, as a string,
                // and its name.
                val singleTypes = supportedTypes.map { AuthFileType(it.`object`.toString(), it.name) }
                singledFileTypesLiveData.postValue(singleTypes)
            } else {
                // Get all fileType auth
                val authList = authSettingRepository.authSettingDao.getFileTypeAuthList()
                // Exclude auth existed types from supported types
                val singledTypes = supportedTypes.filter {
                    // Leaves out types whose object is already present in authList, so each listed
                    // type is one that has no auth yet.
                    !authList.contains(it.`object`)
                }.mapTo(ArrayList()) {
                    AuthFileType(
                        it.`object`.toString(),
                        it.name
                    )
                }
                singledFileTypesLiveData.postValue(singledTypes)
            }
        }
    }

    /**
     * Every list emitted by the repository is decorated and posted, so the UI sees each new
     * emission.
     */
    fun loadAppAuthList(authType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("loadAppAuthList")
            authSettingRepository.getAuthList(authType)
                .collect { authList ->
                    // Set followActionName
                    authList.forEach { authWithRight ->
                        val fa = authWithRight.authSetting
                        // Looks up the display name of the follow action in followActionMap, using
                        // "" when the value has no entry.
                        val faName =
                            authFileTypes.followActionMap[authWithRight.authSetting.followAction]
                                ?: ""
                        fa.followActionName = faName
                    }
                    authSettingListLiveData.postValue(authList)
                    Timber.d("Found ${authList.size} FolderAuth")
                }
        }
    }

    /**
     * The four outcomes of addOrUpdateAppAuth, split by whether an add or an update was tried and
     * whether the repository returned a non-null value.
     */
    sealed class AuthSettingOpResult {
        object AddFailed : AuthSettingOpResult()
        object UpdateFailed : AuthSettingOpResult()
        object AddOK : AuthSettingOpResult()
        object UpdateOK : AuthSettingOpResult()
    }

}
