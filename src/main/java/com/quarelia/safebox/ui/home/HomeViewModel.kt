/*
 * Drives the home screen's file work and friend lists. Each public method launches a coroutine in
 * viewModelScope that calls the crypt service or a repository, and it reports back only through
 * the LiveData fields, so the UI observes those fields instead of reading return values. Imports
 * post to importedResult. autoEncrypt looks up a saved folder rule and, when one matches, hands
 * the imported file to startEncryptFileTask, which posts to xcryptResult. Decrypt-for-share and
 * export post to generateSharedFileResult, and saveAuthSetting stores the rules that autoEncrypt
 * later reads.
 */
package com.quarelia.safebox.ui.home

import android.app.Application
import android.net.Uri
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quarelia.safebox.misc.AuthFileTypes
import com.quarelia.safebox.misc.PathUtil
import com.quarelia.safebox.misc.Utils
import com.quarelia.safebox.model.Account
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.model.Friend
import com.quarelia.safebox.repository.AuthSettingRepository
import com.quarelia.safebox.repository.MainRepository
import com.quarelia.safebox.service.XCryptService
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.Collator
import java.text.ParseException
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Created through Hilt's ViewModelInject; savedStateHandle is received but not kept in a property.
 */
class HomeViewModel @ViewModelInject constructor(
    private val mainRepository: MainRepository,
    private val authSettingRepository: AuthSettingRepository,
    private val xCryptService: XCryptService,
    private val authFileTypes: AuthFileTypes,
    @Assisted savedStateHandle: SavedStateHandle,
    application: Application
) : AndroidViewModel(application) {
    /**
     * This is the application context rather than an Activity, used for PathUtil lookups and the
     * content resolver, so it can be held for the ViewModel's whole life.
     */
    private val context = application.applicationContext

    private val workManager = WorkManager.getInstance(application)
    /**
     * Tracks the WorkManager unique work named UPDATE_FRIENDLIST; it is assigned in init, which is
     * why it has no initializer here.
     */
    val outputWorkInfos: LiveData<List<WorkInfo>>

    /**
     * Holds only non-group friends, while groups go to groupListLiveData; each fetch emission
     * replaces both together.
     */
    val friendListLiveData: MutableLiveData<List<Friend>> by lazy {
        MutableLiveData<List<Friend>>()
    }
    val groupListLiveData: MutableLiveData<List<Friend>>by lazy {
        MutableLiveData<List<Friend>>()
    }

    /**
     * Receives the outcomes of startEncryptFileTask and autoEncrypt through postValue, so when
     * posts arrive close together an observer may see only the latest one.
     */
    val xcryptResult: MutableLiveData<XCryptResult> by lazy {
        MutableLiveData<XCryptResult>()
    }

    val importedResult: MutableLiveData<ImportedResult> by lazy {
        MutableLiveData<ImportedResult>()
    }

    val generateSharedFileResult: MutableLiveData<GenSharedFileResult> by lazy {
        MutableLiveData<GenSharedFileResult>()
    }

    val exportedFile: MutableLiveData<File> by lazy {
        MutableLiveData<File>()
    }

    val isPickFile: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    init {
        Timber.d("init HomeViewModel")

        outputWorkInfos = workManager.getWorkInfosForUniqueWorkLiveData("UPDATE_FRIENDLIST")
    }

    /**
     * Runs on the IO dispatcher and posts one GenSharedFileResult: DecryptFailed, or else the
     * decrypted file as ExportFile when isExport is set, or otherwise as ShareFile carrying
     * isBackToPre.
     */
    fun decryptFile(importedFile: File, isExport: Boolean = false, isBackToPre: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO){
            Timber.d("decryptFile [$importedFile] is uds file, start to decrypt it")
            val (success, localFile) = xCryptService.decryptFile(importedFile)
            // Decrypt failed
            if (!success) {
                generateSharedFileResult.postValue(GenSharedFileResult.DecryptFailed)
                return@launch
            } else {
                // Decrypt success, start share
                if (isExport) {
                    generateSharedFileResult.postValue(GenSharedFileResult.ExportFile(localFile))
                } else {
                    generateSharedFileResult.postValue(GenSharedFileResult.ShareFile(localFile, isBackToPre))
                }
            }
        }
    }

    /**
     * The service returns a triple: success flag first, the uds flag second and the local file
     * third. These are repacked into ImportedResult.OK in a different order, next to the source
     * Uri and mime type.
     */
    fun executeImportFileTask(srcUri: Uri, mimeType: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("executeImportFileTask, srcUri: $srcUri")
            try {
                val importResult = xCryptService.importFile(srcUri, mimeType, context)
                // Any value other than true posts Failed.
                if (importResult.first == true) {
                    Timber.w("Import file done, isUdsFile: ${importResult.second}, localFilename: ${importResult.third}")
                    val importOKResult = ImportedResult.OK(
                        importResult.third,
                        srcUri,
                        mimeType,
                        importResult.second
                    )
                    importedResult.postValue(importOKResult)
                } else {
                    Timber.w("Import file failed")
                    importedResult.postValue(ImportedResult.Failed)
                }
            } catch (e: SecurityException) {
                // A Uri that may no longer be read fails the import like any other.
                Timber.e("Encounter SecurityException: $e")
                importedResult.postValue(ImportedResult.Failed)
            }
        }
    }

    /**
     * Each emission of the repository flow, not just the first, is split into friends and groups,
     * re-sorted and posted.
     */
    fun fetchFriendList(account: Account) {
        viewModelScope.launch {
            Timber.d("loadFriendList, accountId: ${account.id}")
            mainRepository.fetchFriendList(account).collect { friends ->
                // Update UI
                Timber.d("Post new friendlist to UI")
                // The Collator orders nicknames by Chinese locale rules instead of raw character
                // codes; a collator instance is obtained for every comparison.
                friendListLiveData.postValue(friends.filter { !it.group }
                    .sortedWith { f1, f2 ->
                        Collator.getInstance(Locale.CHINESE).compare(f1.wxnickName, f2.wxnickName)
                    })
                groupListLiveData.postValue(friends.filter { it.group }
                    .sortedWith { f1, f2 ->
                        Collator.getInstance(Locale.CHINESE).compare(f1.wxnickName, f2.wxnickName)
                    })
            }

        }
    }

    /**
     * Encrypts srcFile into sharedFileRoot and posts one XCryptResult. A uds source is decrypted
     * first, so the decrypted copy is what gets encrypted again with the new attributes, expiry
     * date and count. No dispatcher is passed, so this runs on the main dispatcher that
     * viewModelScope uses.
     */
    fun startEncryptFileTask(
        srcFile: File,
        isUds: Boolean,
        attributes: List<String>, expiredDate: String,
        count: Int,
        followAction: String
    ) {
        Timber.d("startEncryptFileTask, srcFile: $srcFile")
        viewModelScope.launch {
            var localFile: File = srcFile
            //解密
            if (isUds) {
                Timber.d("[$srcFile] is uds file, decrypt it in first")
                val (success, fileDecrypt) = xCryptService.decryptFile(srcFile)
                // localFile is replaced before the success check, but on failure the method
                // returns before that file is used.
                localFile = fileDecrypt
                if (!success) {
                    xcryptResult.postValue(XCryptResult.DecryptFailed)
                    return@launch
                }
            }
            // 解析过期时间
            val date: Date? = try {
                // An expiredDate that fails to parse does not stop encryption; it becomes a null
                // date that is passed on to xcryptLocalFile.
                Utils.DEFAULT_DATE_FORMAT.get().parse(expiredDate)
            } catch (e: ParseException) {
                Timber.d("Parse failed, date: $expiredDate")
                null
            }
            // 开始加密
            Timber.d("Start to encryptFile")
            // The output name adds .uds to the local name, e.g. report.pdf becomes report.pdf.uds;
            // for a uds source, this is the decrypted file's name.
            val destFile =
                File(xCryptService.xCryptGlobal.sharedFileRoot, localFile.name + ".uds")
            val res = Utils.xcryptLocalFile(localFile, destFile, true, attributes, date, count)
            val xcryptLocalResult: XCryptResult = if (res) {
                XCryptResult.EncryptOK(localFile, destFile, followAction)
            } else {
                XCryptResult.EncryptFailed
            }
            xcryptResult.postValue(xcryptLocalResult)
        }
    }

    /**
     * Decides whether a freshly imported file falls under a saved auto-encrypt rule, matched by
     * the source Uri's scheme, provider authority, parent folder and normalized mime type. With no
     * parent folder it posts NoAutoEncrypt, but a Uri without an authority or scheme ends the
     * coroutine without posting anything.
     */
    fun autoEncrypt(srcUri: Uri, mimeType: String?, account: Account, importedFile: File) {
        viewModelScope.launch {
            Timber.d("Try auto encrypt, uri: $srcUri, mimeType: $mimeType, path: ${srcUri.lastPathSegment}")
            // 查询这个文件是否开启自动加密
            val parentFolder = PathUtil.getUriParentFolder(srcUri, context)
            if (parentFolder == null) {
                Timber.d("parentFolder: $parentFolder")
                xcryptResult.postValue(XCryptResult.NoAutoEncrypt)
                return@launch
            }
            Timber.d("parentFolder: $parentFolder")
            val authority = srcUri.authority?: return@launch
            val scheme = srcUri.scheme ?: return@launch
            // A missing mime type is looked up as "*". A mime type that is a key of fileTypeMap is
            // used unchanged. Otherwise the first configured type whose value occurs inside the
            // mime type replaces it, and with no such match the raw mime type stays.
            var localMimeType = mimeType?: "*"
            if(mimeType !=null) {
                if (authFileTypes.fileTypeMap.get(mimeType) == null) {
                    val fileType = authFileTypes.fileTypes.find { f -> mimeType.contains(f.value) }
                    if (fileType != null) {
                        Timber.d("Found matched, type:${fileType.value}, mimeType: $mimeType")
                        localMimeType = fileType.value
                    }
                }
            }
            // The pair's first item is taken as the package name and its second as the app name;
            // here both are used only for logging.
            val appInfo = getAppInfoByProvider(authority, context)
            val packageName = appInfo.first
            val appName = appInfo.second
            Timber.d("Uri provided by appName: $appName, packageName:$packageName")
            authSettingRepository.getAuthSetting(
                scheme = scheme,
                folder = parentFolder,
                fileType = localMimeType,
                provider = authority
            ).flowOn(Dispatchers.IO)
            .collect { (authSetting, friendIds, authRights)->
                Timber.d("Get auth settings, friends: $friendIds, authRights: $authRights")
                // Every emission of the rule lookup is handled separately, and only one with
                // setting, friend ids and rights all present starts an encryption.
                if (authSetting != null && friendIds != null && authRights != null) {
                    //开始加密
                    val newFriendIds = friendIds.toMutableList()
                    // Reverses the trimming done in saveAuthSetting. A rule stored with no friends
                    // becomes [ANY]; otherwise the account's own friendId is added, e.g. stored
                    // [a, b] yields [a, b, self].
                    if(newFriendIds.size <= 0) {
                        newFriendIds.add("ANY")
                    } else {
                        newFriendIds.add(account.friendId)
                    }
                    // isUds is false, so importedFile is encrypted as it is, with no decrypt pass
                    // first.
                    startEncryptFileTask(importedFile, false, newFriendIds, authRights.expiredDate, authRights.accessCount, authSetting.followAction)
                } else {
                    xcryptResult.postValue(XCryptResult.NoAutoEncrypt)
                }
            }
        }
    }

    /**
     * Streams the local file into the document at targetUri on the IO dispatcher. Only failure is
     * posted to generateSharedFileResult; no success value is posted.
     */
    fun executeExportFileTask(localFile: File, targetUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("exportFile %s to %s", localFile.name, targetUri)
            Timber.d("Copy file: [${localFile.name}] to uri: $targetUri")
            var bufInput: BufferedInputStream? = null
            var bufOutput: BufferedOutputStream? = null
            try {
                bufInput = BufferedInputStream(FileInputStream(localFile))
                bufOutput =
                    BufferedOutputStream(
                        context.contentResolver.openOutputStream(targetUri)
                    )
                // Copies in 1024-byte chunks. An IOException, in the copy or in the final flush on
                // close, posts ExportFailed; "done" is logged either way.
                val buffer = ByteArray(1024)
                var len = bufInput.read(buffer)
                while (len != -1) {
                    bufOutput.write(buffer, 0, len)
                    len = bufInput.read(buffer)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                generateSharedFileResult.postValue(GenSharedFileResult.ExportFailed)
            } finally {
                try {
                    bufInput?.close()
                    bufOutput?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    generateSharedFileResult.postValue(GenSharedFileResult.ExportFailed)
                }
            }
            Timber.d("exportFile done")
            Timber.d("executeExportFileTask, localFilename: ${localFile.name} DONE")
        }
    }

    /**
     * Stores a folder rule keyed by the Uri's scheme, authority and parent folder and tied to the
     * app behind the provider authority. It returns without posting when the folder, authority,
     * scheme or package name cannot be found.
     */
    fun saveAuthSetting(
        srcUri: Uri,
        friendIds: List<String>,
        account: Account,
        followAction: String,
        authRights: AuthRights
    ) {
        viewModelScope.launch {
            Timber.d("saveFolderAuth, uri: $srcUri")
            val parentFolder = PathUtil.getUriParentFolder(srcUri, context)
            Timber.d("parentFolder: $parentFolder, authority: ${srcUri.authority}, scheme: ${srcUri.scheme}")
            if (parentFolder == null) {
                return@launch
            }
            val authority = srcUri.authority ?: return@launch
            val scheme = srcUri.scheme ?: return@launch
            //可查看该文件的好友不包括自己
            val newFriendIds = friendIds.toMutableList()
            // Only the first occurrence of ANY and of the account's own friendId is removed, e.g.
            // [ANY, a, self] is stored as [a].
            newFriendIds.remove("ANY")
            newFriendIds.remove(account.friendId)
            val appInfo = getAppInfoByProvider(authority, context)
            val packageName = appInfo.first
            val appName = appInfo.second
            if (packageName.isNullOrEmpty()) {
                Timber.d("Can't get package for provider: $authority")
                return@launch
            }
            // Built from the package name, app name and provider authority, then marked as a
            // folder rule with the chosen follow action.
            val authSetting = AuthSetting(packageName, appName, authority)
            authSetting.authType = "folder"
            authSetting.scheme = scheme
            authSetting.folder = parentFolder
            authSetting.followAction = followAction
            // Each emitted value is only logged; nothing reaches the UI.
            authSettingRepository.addAuthSetting(
                authSetting = authSetting,
                friendIds = newFriendIds,
                authRights = authRights
            ).collect {
                Timber.d("addAuthSetting, get: $it")
            }
        }
    }

    fun removeFriendship(
        friends: List<String>,
        account: Account
    ) {
        viewModelScope.launch {
            // Relations are removed one at a time. Collecting with an empty lambda runs each
            // removal flow to completion before the next id starts.
            for (id in friends) {
                mainRepository.removeRelation(account, id)
                    .flowOn(Dispatchers.IO)
                    .collect {
                    }
            }
            // 删除完毕
            mainRepository.fetchFriendList(account).collect { friendList ->
                if (friendList.isNotEmpty()) {
                    // The list is refetched after all removals, and only non-empty emissions are
                    // posted, so an empty result leaves both LiveData values as they were.
                    friendListLiveData.postValue(friendList.filter { !it.group }
                        .sortedWith { f1, f2 ->
                            Collator.getInstance(Locale.CHINESE).compare(f1.wxnickName, f2.wxnickName)
                        })
                    groupListLiveData.postValue(friendList.filter { it.group }
                        .sortedWith { f1, f2 ->
                            Collator.getInstance(Locale.CHINESE).compare(f1.wxnickName, f2.wxnickName)
                        })
                }
            }
        }
    }

}

/**
 * Outcomes that generateSharedFileResult carries to the UI: decryption failure, a decrypted file
 * to share or export, and export failure. Because the class is sealed, a when over it can be
 * exhaustive.
 */
sealed class GenSharedFileResult {
    object DecryptFailed : GenSharedFileResult()
    /**
     * isBackToPre carries the flag passed to decryptFile.
     */
    class ShareFile(val sharedFile: File, val isBackToPre: Boolean) : GenSharedFileResult()
    class ExportFile(val sharedFile: File) : GenSharedFileResult()
    object ExportFailed : GenSharedFileResult()
}
