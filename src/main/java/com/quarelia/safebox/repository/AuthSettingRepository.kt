/*
 * Stores and reads folder, app and file-type access settings through AuthSettingDao; each call
 * returns a cold Flow that runs its DAO work on the IO dispatcher and emits exactly one value. A
 * setting owns one rights row and a set of friend links keyed by the setting's id, so add and
 * update write the setting first and then attach rights and links with that id. Lookups fall back
 * through rule kinds, and the list call adds readable file-type labels and friend names to each
 * loaded setting before emitting.
 */
package com.quarelia.safebox.repository

import com.quarelia.safebox.misc.AuthFileTypes
import com.quarelia.safebox.model.AuthFriend
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.model.AuthSettingWithRights
import com.quarelia.safebox.persistence.AuthSettingDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

class AuthSettingRepository(
    val authSettingDao: AuthSettingDao,
    val authFileTypes: AuthFileTypes,
) {
    // Emits the saved setting, or null when not every friend link could be inserted
    fun addAuthSetting(
        authSetting: AuthSetting,
        friendIds: List<String>,
        authRights: AuthRights,
    ): Flow<AuthSetting?> = flow {
        Timber.d("addAuthSetting, authSetting:$authSetting")
        // The returned id ties the rights row and every friend link to this setting, so it must be
        // read before either is built.
        val authId = authSettingDao.insertAuth(authSetting)

        val folderAuthFriends = mutableListOf<AuthFriend>()
        friendIds.forEach {
            folderAuthFriends.add(AuthFriend(authId, it))
        }
        // Writes the new id into the caller's AuthRights object, so that object is changed by this
        // call.
        authRights.authId = authId
        val rightsId = authSettingDao.insertAuthRights(authRights)
        Timber.d("insertAuthRights, get rightsId: $rightsId")
        // With no friend ids the link insert is skipped and the setting is emitted directly, so an
        // empty list never yields null.
        if (folderAuthFriends.size <= 0) {
            emit(authSetting)
            return@flow
        }
        val ids = authSettingDao.insertAuthFriends(folderAuthFriends)
        // Only counts are compared: with three friend ids and two returned ids, the flow emits
        // null.
        if (ids.size == folderAuthFriends.size) {
            Timber.d("addAuthSetting ok, insert ${ids.size}")
            emit(authSetting)
        } else {
            Timber.d("addAuthSetting failed")
            emit(null)
        }
    }.flowOn(Dispatchers.IO)

    fun deleteFolderAuth(authSetting: AuthSetting): Flow<Int> = flow {
        val deletedCount = authSettingDao.deleteAuth(authSetting.id)
        Timber.d("deleteFolderAuth, deletedCount: $deletedCount")
        emit(deletedCount)
    }.flowOn(Dispatchers.IO)

    // Emits (setting, friend ids, rights), or three nulls when no setting matches
    fun getAuthSetting(
        scheme: String,
        folder: String,
        fileType: String,
        provider: String,
    ): Flow<Triple<AuthSetting?, List<String>?, AuthRights?>> = flow {
        Timber.d("getAuthSetting, provider: $provider, scheme: $scheme, folder:$folder, fileType: $fileType")
        // A folder rule (saved through "as default") is tried first, then the app rules, then the
        // file-type rules.
        val authSetting = authSettingDao.getAuth("folder", provider, fileType, scheme, folder)
            ?: authSettingDao.getAuth("app", provider, fileType, "*", "*")
            ?: authSettingDao.getAuth("fileType", provider, fileType, "*", "*")
        if (authSetting == null) {
            Timber.d("Not found auth setting for provider: $provider, fileType: $fileType")
            emit(Triple(null, null, null))
        } else {
            // Friend ids and rights are read only for the first rule that matched, using its id.
            val friendIds = authSettingDao.getAuthFriendIds(authSetting.id)
            val authRights = authSettingDao.getAuthRights(authSetting.id)
            emit(Triple(authSetting, friendIds, authRights))
        }
    }.flowOn(Dispatchers.IO)

    // Replaces the rights and the friend links of an existing setting
    fun updateAuthSetting(
        authSetting: AuthSetting,
        friendIds: List<String>,
        authRights: AuthRights
    ): Flow<AuthSetting?> = flow {
        Timber.d("updateAuthSetting, authSetting:$authSetting")
        val updateCount = authSettingDao.updateAuth(authSetting)
        Timber.d("updateAuthSetting, updateCount: $updateCount, authSetting.id: ${authSetting.id}")
        val folderAuthFriends = mutableListOf<AuthFriend>()
        friendIds.forEach {
            folderAuthFriends.add(AuthFriend(authSetting.id, it))
        }

        authRights.authId = authSetting.id
        val updateRightsCount = authSettingDao.updateAuthRights(authRights)
        Timber.d("updateAuthRights: $authRights, updateRightsCount $updateRightsCount")
        // Old links are deleted before the new ones are inserted, so friendIds replaces the stored
        // links rather than being merged with them.
        val deletedFriendCount = authSettingDao.deleteAuthFriends(authSetting.id)
        Timber.d("deletedFriendCount: $deletedFriendCount")
        val ids = authSettingDao.insertAuthFriends(folderAuthFriends)
        // There is no early return here, so an empty friendIds list still reaches the insert and
        // the check compares against zero.
        if (ids.size == folderAuthFriends.size) {
            Timber.d("addAuthSetting ok, insert ${ids.size}")
            emit(authSetting)
        } else {
            Timber.d("updateAuthSetting failed")
            emit(null)
        }
    }.flowOn(Dispatchers.IO)

    fun getAuthList(authType: String): Flow<List<AuthSettingWithRights>> = flow {
        val authListLive = authSettingDao.getAllAuth(authType)
        Timber.d("AllAuths: $authListLive")
        // Each loaded entry is changed in place before the whole list is emitted once.
        authListLive.forEach {
            val fileTypes = it.authSetting.fileTypes
            val fileTypeLabels = mutableListOf<String>()
            // A code with no entry in fileTypeMap is dropped, so "x,y" with only "x" mapped yields
            // x's label alone.
            val fileTypesArray = fileTypes.split(",")
            fileTypesArray.forEach { ft ->
                val fileTypeLabel = authFileTypes.fileTypeMap[ft]
                if (fileTypeLabel != null) {
                    fileTypeLabels.add(fileTypeLabel)
                }
            }
            it.authSetting.fileTypeNames = fileTypeLabels.joinToString(",")
            Timber.d("filetypes: ${it.authSetting.fileTypes}， labels: ${it.authSetting.fileTypeNames}")
            val authFriendAndFriends =
                authSettingDao.getFolderAuthFriendAndFriend(it.authSetting.id)
            // The inner it is a friend link row that shadows the outer setting, and names are
            // joined with the default ", " separator.
            it.authSetting.friends = authFriendAndFriends.joinToString {
                it.friend.name
            }
        }
        emit(authListLive)
    }.flowOn(Dispatchers.IO)
}
