/*
 * Room database holding four entity tables at schema version 1; it exposes two DAOs, and the
 * AuthFriend and AuthRights tables are reached through AuthSettingDao.
 */
package com.quarelia.safebox.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import com.quarelia.safebox.model.AuthFriend
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.model.Friend

@Database(entities = [Friend::class, AuthSetting::class, AuthFriend::class, AuthRights::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun friendDao(): FriendDao
    abstract fun authSettingDao(): AuthSettingDao
}
