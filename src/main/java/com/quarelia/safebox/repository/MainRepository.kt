/*
 * Wraps remote API calls in cold flows for four tasks: syncing the friend list, authenticating,
 * removing a relation and downloading an update. Nothing runs until a flow is collected, and only
 * fetchFriendList is moved onto Dispatchers.IO. Both a changed friend list and a successful auth
 * go through generatePEK, which saves a set of friendship attributes in encrypted shared
 * preferences and passes the same set to HttpModule.generatePEK. checkUpdate writes a response
 * body to a file and reports its progress and outcome as DownloadResult values.
 */
package com.quarelia.safebox.repository

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.quarelia.safebox.HttpModule
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.misc.SafeBoxPreferences
import com.quarelia.safebox.model.Account
import com.quarelia.safebox.model.Friend
import com.quarelia.safebox.model.FriendErrorResponse
import com.quarelia.safebox.persistence.FriendDao
import com.quarelia.safebox.service.RemoteApiClient
import com.quarelia.safebox.service.XCryptGlobal
import com.skydoves.sandwich.StatusCode
import com.skydoves.sandwich.message
import com.skydoves.sandwich.suspendOnError
import com.skydoves.sandwich.suspendOnException
import com.skydoves.sandwich.suspendOnFailure
import com.skydoves.sandwich.suspendOnSuccess
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

/**
 * Repository
 */
class MainRepository @Inject constructor(
    private val remoteApiClient: RemoteApiClient,
    private val friendDao: FriendDao,
    private val xCryptGlobal: XCryptGlobal
) {

    /**
     * The set always holds "ANY" and the account's friendId, plus each friend id. Because it is a
     * set, a friend id equal to account.friendId counts only once. A null list, as auth passes,
     * leaves just those two entries.
     */
    private fun generatePEK(friendList: List<Friend>?, account: Account) {
        val friendshipAttributes = mutableSetOf<String>().apply {
            add("ANY")
            add(account.friendId)
            friendList?.forEach {
                add(it.id)
            }
        }
        // The encrypted preferences are created lazily and cached in a shared static field. If
        // creation throws, the error is only logged and the field stays null, so the next call
        // tries again.
        if (null == SafeBoxPreferences.sEncryptSharedPreference) {
            try {
                val masterKey = MasterKey.Builder(SafeBoxApplication.getContext()).apply {
                    setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                }.build()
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
        // When no preferences exist, the safe calls skip saving the attributes. apply() writes
        // asynchronously, and key generation below runs in either case.
        SafeBoxPreferences.sEncryptSharedPreference?.edit()?.run {
            putStringSet("friendship_attributes", friendshipAttributes)
            apply()
        }

        HttpModule.generatePEK(friendshipAttributes, true, account.id, account.token)
    }

    fun fetchFriendList(
        account: Account
    ) = flow {
        Timber.d("fetchFriendList")
        // The cached list is read before the network call so it can serve both as the comparison
        // baseline and as the fallback on failure.
        val localFriendList = friendDao.getFriendList()
        val response = remoteApiClient.remoteApiService.fetchFriendList(account.id, account.token)
        response.suspendOnSuccess {
            data?.let {
                // Checking containsAll both ways compares the lists as sets, using Friend equality
                // and ignoring order and repeats. For example, local [A, B] and remote [B, A]
                // count as unchanged, so nothing is written and no key is generated.
                if (localFriendList.containsAll(it) && it.containsAll(localFriendList)) {
                    emit(localFriendList)
                    Timber.d("Friend list not change")
                } else {
                    Timber.d("FriendList change, update database")
                    // The cache is replaced as a whole: everything is deleted, then the list is
                    // inserted sorted by wxnickName. That list is emitted before generatePEK, so
                    // collectors receive it before the key work runs.
                    friendDao.deleteAllFriends()
                    val friendList = it.sortedBy {
                        it.wxnickName
                    }
                    friendDao.insertFriendList(friendList)
                    emit(friendList)
                    generatePEK(friendList, account)
                }
            }
        }.suspendOnFailure {
            // Failure covers both error statuses and exceptions. The cached list is emitted even
            // when it is empty.
            Timber.w("fetchFriendList failed")
            // use local database
            emit(localFriendList)
        }
    }.flowOn(Dispatchers.IO)

    fun auth(
        authCode: String,
        authType: String
    ) = flow {
        Timber.d("auth")
        val response = remoteApiClient.remoteApiService.auth(authCode, authType)
        // Only a success with a non-null body emits anything. On error or exception the flow
        // completes without a value, so collectors must handle an empty result.
        response.suspendOnSuccess {
            Timber.d("response: $response")
            data?.let {
                Timber.d("Account: $it")
                // The key is generated from the new account before it is emitted, with no friends
                // included yet.
                generatePEK(null, it)
                emit(it)
            }
        }.suspendOnError {
            val friendErrorResponse = FriendErrorResponse(statusCode.code, message())
            Timber.d("Auth failed[Code: ${friendErrorResponse.code}]: ${friendErrorResponse.message}")
        }.suspendOnException {
            Timber.d("Auth failed: ${message}")
        }
    }

    /**
     * The server-side relation is removed, but the local friend store is left unchanged. Errors
     * complete the flow without emitting.
     */
    fun removeRelation(account: Account, friendshipId: String) = flow {
        val response = remoteApiClient.remoteApiService.removeRelation(
            account.id,
            friendshipId,
            account.token
        )
        response.suspendOnSuccess {
            data?.let {
                Timber.d("removeRelation")
                emit(it)
            }
        }.suspendOnError {
            val friendErrorResponse = FriendErrorResponse(statusCode.code, message())
            Timber.w("[Code: ${friendErrorResponse.code}]: ${friendErrorResponse.message}")
        }.suspendOnException {
            Timber.w("[Error]: ${message}")
        }
    }

    /**
     * No flowOn is applied here, so the blocking stream copy runs in the collector's context.
     */
    fun checkUpdate(versionCode: Int, flavor: String) = flow<DownloadResult> {
        Timber.d("checkUpdate, versionName:${versionCode}, flavor: $flavor")
        val response = remoteApiClient.remoteApiService.checkUpdate(
            versionCode,
            flavor
        )
        response.suspendOnSuccess {
            Timber.d("Response status code: $statusCode")
            // Only 200 starts a download. Any other success code is logged and emits nothing.
            when (statusCode) {
                StatusCode.OK -> {
                    data?.let { body ->
                        val contentLength = body.contentLength()
                        // The file name is fixed, so each download overwrites the previous file
                        // under sharedFileRoot.
                        val apkFile = File(xCryptGlobal.sharedFileRoot, "safebox.apk")
                        Timber.d("Content length: $contentLength, apkFile:${apkFile}")
                        var inputStream: InputStream? = null
                        try {
                            var progressBytes = 0
                            inputStream = body.source().inputStream()
                            apkFile.outputStream().use { output ->
                                val buffer = ByteArray(4 * 1024)
                                var read: Int
                                while (inputStream.read(buffer).also { read = it } != -1) {
                                    output.write(buffer, 0, read)
                                    progressBytes += read
                                    // Progress is emitted once per chunk of up to 4 KiB. For
                                    // example, 8192 bytes read of 16384 gives round(819200 /
                                    // 16384) = 50.
                                    emit(
                                        DownloadResult.Progress(
                                            ((progressBytes * 100f) / contentLength).roundToInt()
                                        )
                                    )
                                }
                                output.flush()
                            }
                        } catch (e: Exception) {
                            Timber.e(e, "saveFile failed")
                            emit(DownloadResult.Error(e.message, e))
                            // The early return skips Success after an Error has been emitted, and
                            // the finally block still closes both streams.
                            return@suspendOnSuccess
                        } finally {
                            inputStream?.close()
                            body.close()
                        }
                        emit(DownloadResult.Success(apkFile))
                    }
                }
                else -> {
                    Timber.w("Not Supported status: $statusCode")
                }
            }
        }.suspendOnError {
            val friendErrorResponse = FriendErrorResponse(statusCode.code, message())
            Timber.d("checkUpdate failed[Code: ${friendErrorResponse.code}]: ${friendErrorResponse.message}")
            // A 304 status means the server has nothing newer, so it maps to NoUpdate rather than
            // Error.
            if (statusCode == StatusCode.NotModified) {
                emit(DownloadResult.NoUpdate)
            } else {
                // The error text is the string form of the whole error response, not just its
                // message.
                emit(DownloadResult.Error(toString()))
            }
        }.suspendOnException {
            Timber.d("checkUpdate failed: ${message}")
            emit(DownloadResult.Error(message))
        }
    }

    /**
     * These are the values checkUpdate emits: zero or more Progress updates, then at most one
     * NoUpdate, Success or Error.
     */
    sealed class DownloadResult {
        object NoUpdate : DownloadResult()
        data class Success(val apkFile: File) : DownloadResult()
        data class Error(val message: String?, val cause: Exception? = null) : DownloadResult()
        data class Progress(val progress: Int) : DownloadResult()
    }
}
