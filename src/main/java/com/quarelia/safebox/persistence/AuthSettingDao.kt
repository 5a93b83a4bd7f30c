/*
 * Room DAO for access settings kept per uuid and file, together with the rights row and the friend
 * rows linked to a setting through fas_id. Every method suspends, so callers run it from a
 * coroutine. Inserts use REPLACE, so a primary-key clash deletes the old row before the new one is
 * written, and the new row id is returned.
 */
package com.quarelia.safebox.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.quarelia.safebox.model.AuthFriend
import com.quarelia.safebox.model.AuthFriendWithFriend
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.model.AuthSettingWithRights

@Dao
interface AuthSettingDao {
    /**
     * Transaction makes Room read the AuthFriend rows and their related Friend rows as one
     * consistent snapshot.
     */
    @Transaction
    @Query("SELECT * FROM AuthFriend WHERE fas_id = :fasId")
    suspend fun getFolderAuthFriendAndFriend(fasId: Long): List<AuthFriendWithFriend>

    @Query("SELECT * FROM AuthSetting WHERE uuid = :uuid")
    suspend fun getAllAuth(uuid: String): List<AuthSettingWithRights>

    /**
     * Matches all five columns exactly and yields null when no row fits.
     */
    @Query("SELECT * FROM AuthSetting WHERE uuid = :uuid AND token = :token AND folderPath = :folderPath AND fileName = :fileName AND file_type = :fileType")
    suspend fun getAuth(
        uuid: String,
        token: String,
        folderPath: String,
        fileName: String,
        fileType: String
    ): AuthSetting?

    @Query("SELECT * FROM AuthSetting WHERE id = :id")
    suspend fun getAuthById(id: Long): AuthSettingWithRights?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAuth(authSettings: AuthSetting): Long

    /**
     * Returns the number of rows changed, so 0 means no row had this primary key.
     */
    @Update
    suspend fun updateAuth(authSettings: AuthSetting): Int

    @Query("SELECT * FROM AuthFriend WHERE fas_id = :fasId")
    suspend fun getAuthFriendIds(fasId: Long): List<String>

    @Query("DELETE FROM AuthSetting WHERE id = :id")
    suspend fun deleteAuth(id: Long): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAuthRights(authRights: AuthRights): Long

    @Update
    suspend fun updateAuthRights(authRights: AuthRights): Int

    /**
     * To replace a setting's friend list, call this first and then insertAuthFriends; the pair is
     * not wrapped in a transaction here.
     */
    @Query("DELETE FROM AuthFriend WHERE fas_id = :fasId")
    suspend fun deleteAuthFriends(fasId: Long): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAuthFriends(authFriend: List<AuthFriend>): List<Long>

    @Query("SELECT * FROM AuthRights WHERE fas_id = :fasId")
    suspend fun getAuthRights(fasId: Long): AuthRights?

    @Query("SELECT DISTINCT file_type FROM AuthSetting")
    suspend fun getFileTypeAuthList(): List<String>
}
