/*
 * Room DAO that stores, lists and clears the locally cached friend list.
 */
package com.quarelia.safebox.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quarelia.safebox.model.Friend

@Dao
interface FriendDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFriendList(friendList: List<Friend>): List<Long>

    /**
     * Not a suspend function, so it blocks and has to be called off the main thread.
     */
    @Query("SELECT * FROM Friend")
    fun getFriendList(): List<Friend>

    @Query("DELETE FROM Friend")
    suspend fun deleteAllFriends()
}
