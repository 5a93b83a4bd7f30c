/*
 * Builds and opens the app's Room database of four tables: Friend, AuthSetting, the AuthFriend
 * link table and AuthRights. createOpenHelper wraps a RoomOpenHelper delegate. That delegate
 * creates the tables for a new database, turns on foreign keys and starts invalidation tracking in
 * onOpen, and checks the on-disk schema against the expected columns, keys and indexes. Each DAO
 * is created lazily, at most once per database instance, and cached in a volatile field.
 * clearAllTables empties every table in one transaction, children first, then checkpoints the
 * write-ahead log.
 */
package com.quarelia.safebox.persistence;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO, volatile so that the unlocked null check in authSettingDao sees an instance
     * fully built by another thread.
     */
    public volatile AuthSettingDao _authSettingDao;

    public volatile FriendDao _friendDao;

    /**
     * Registers the four table names with empty shadow-table and view maps, so observers of these
     * tables can be told when they change.
     */
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "Friend", "AuthSetting", "AuthFriend", "AuthRights");
    }

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Schema version 1. Change it together with the CREATE statements, validation and identity
        // hash, or opening an existing file triggers a migration or a validation failure.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            // Creates every table and index of this schema for a new database. The last two
            // statements store the identity hash in room_master_table, which Room compares on
            // later opens to spot a schema change.
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Friend` (`id` TEXT NOT NULL, `wxnickName` TEXT NOT NULL, `dtnickName` TEXT NOT NULL, `group` INTEGER NOT NULL, `avatar` TEXT, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AuthSetting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `authType` TEXT NOT NULL, `fileTypes` TEXT NOT NULL, `scheme` TEXT NOT NULL, `folder` TEXT NOT NULL, `followAction` TEXT NOT NULL, `packageName` TEXT NOT NULL, `appName` TEXT NOT NULL, `providers` TEXT NOT NULL)");
                // Deleting an AuthSetting or Friend row removes its AuthFriend rows through ON
                // DELETE CASCADE, but only on a connection where foreign keys are enabled, which
                // onOpen does.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AuthFriend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `authId` INTEGER NOT NULL, `friendId` TEXT NOT NULL, FOREIGN KEY(`authId`) REFERENCES `AuthSetting`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`friendId`) REFERENCES `Friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_AuthFriend_authId` ON `AuthFriend` (`authId`)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_AuthFriend_friendId` ON `AuthFriend` (`friendId`)");
                // AuthRights.authId has an index but no foreign key, so its rows are not cascaded
                // when an AuthSetting is deleted.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AuthRights` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `authId` INTEGER NOT NULL, `expiredDate` TEXT NOT NULL, `accessCount` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_AuthRights_authId` ON `AuthRights` (`authId`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '92d319b87fa295bfe38076d0308c7a31')");
            }

            // Drops the four entity tables; room_master_table stays, and the INSERT OR REPLACE in
            // createAllTables overwrites its row when the tables are rebuilt.
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Friend`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AuthSetting`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AuthFriend`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AuthRights`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is stored first so the tracker setup and the callbacks below run
                // against it.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // SQLite starts each connection with foreign key enforcement off, so without this
                // the CASCADE rules on AuthFriend would never fire.
                supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
                // Tracker setup happens before the registered callbacks' onOpen, so they see
                // change tracking already in place.
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops Room's full-text-search sync triggers before migration; none of the tables
                // created here is an FTS table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Checks Friend, AuthSetting, AuthFriend and AuthRights in that order against what
            // TableInfo.read finds on disk, and returns at the first mismatch with both
            // descriptions in the message. Column arguments are name, type, not-null, primary key
            // position, default value and created-from.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(5);
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("wxnickName", new TableInfo.Column("wxnickName", "TEXT", true, 0, null, 1));
                hashMap.put("dtnickName", new TableInfo.Column("dtnickName", "TEXT", true, 0, null, 1));
                // The boolean group column is INTEGER here, matching the 0 or 1 that
                // FriendDao_Impl binds.
                hashMap.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, 1));
                // avatar is the only column of Friend with not-null false, matching the CREATE
                // statement where it alone lacks NOT NULL.
                hashMap.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("Friend", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "Friend");
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "Friend(com.quarelia.safebox.model.Friend).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap hashMap2 = new HashMap(9);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("authType", new TableInfo.Column("authType", "TEXT", true, 0, null, 1));
                hashMap2.put("fileTypes", new TableInfo.Column("fileTypes", "TEXT", true, 0, null, 1));
                hashMap2.put("scheme", new TableInfo.Column("scheme", "TEXT", true, 0, null, 1));
                hashMap2.put("folder", new TableInfo.Column("folder", "TEXT", true, 0, null, 1));
                hashMap2.put("followAction", new TableInfo.Column("followAction", "TEXT", true, 0, null, 1));
                hashMap2.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                hashMap2.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, 1));
                hashMap2.put("providers", new TableInfo.Column("providers", "TEXT", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("AuthSetting", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "AuthSetting");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "AuthSetting(com.quarelia.safebox.model.AuthSetting).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                HashMap hashMap3 = new HashMap(3);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("authId", new TableInfo.Column("authId", "INTEGER", true, 0, null, 1));
                hashMap3.put("friendId", new TableInfo.Column("friendId", "TEXT", true, 0, null, 1));
                HashSet hashSet = new HashSet(2);
                // ForeignKey arguments are referenced table, on-delete, on-update, local columns
                // and referenced columns. They must match the CREATE clause exactly, or validation
                // fails.
                hashSet.add(new TableInfo.ForeignKey("AuthSetting", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"authId"}), Arrays.asList(new String[]{"id"})));
                hashSet.add(new TableInfo.ForeignKey("Friend", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"friendId"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new TableInfo.Index("index_AuthFriend_authId", false, Arrays.asList(new String[]{"authId"})));
                hashSet2.add(new TableInfo.Index("index_AuthFriend_friendId", false, Arrays.asList(new String[]{"friendId"})));
                TableInfo tableInfo3 = new TableInfo("AuthFriend", hashMap3, hashSet, hashSet2);
                TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "AuthFriend");
                if (!tableInfo3.equals(read3)) {
                    return new RoomOpenHelper.ValidationResult(false, "AuthFriend(com.quarelia.safebox.model.AuthFriend).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }
                HashMap hashMap4 = new HashMap(4);
                hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap4.put("authId", new TableInfo.Column("authId", "INTEGER", true, 0, null, 1));
                hashMap4.put("expiredDate", new TableInfo.Column("expiredDate", "TEXT", true, 0, null, 1));
                hashMap4.put("accessCount", new TableInfo.Column("accessCount", "INTEGER", true, 0, null, 1));
                // AuthRights expects no foreign keys, so adding one to its CREATE statement
                // without adding it here makes validation fail.
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(1);
                hashSet4.add(new TableInfo.Index("index_AuthRights_authId", false, Arrays.asList(new String[]{"authId"})));
                TableInfo tableInfo4 = new TableInfo("AuthRights", hashMap4, hashSet3, hashSet4);
                TableInfo read4 = TableInfo.read(supportSQLiteDatabase, "AuthRights");
                if (!tableInfo4.equals(read4)) {
                    return new RoomOpenHelper.ValidationResult(false, "AuthRights(com.quarelia.safebox.model.AuthRights).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "92d319b87fa295bfe38076d0308c7a31", "775435487c2857cad305fdbb0a131528");
        Context context = databaseConfiguration.context;
        String str = databaseConfiguration.name;
        // With a null context the method throws IllegalArgumentException. Otherwise the configured
        // factory receives the database name and the RoomOpenHelper as its callback.
        if (context != null) {
            return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(roomOpenHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the deletes and the checkpoint block on disk writes.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Child rows in AuthFriend go first, so the later deletes of AuthSetting and Friend
            // have nothing left to cascade. AuthRights has no key and is simply cleared with the
            // rest.
            _db.execSQL("DELETE FROM `AuthFriend`");
            _db.execSQL("DELETE FROM `AuthRights`");
            _db.execSQL("DELETE FROM `AuthSetting`");
            _db.execSQL("DELETE FROM `Friend`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a DELETE throws. Success was not marked in that case, so all four
            // deletes roll back together.
            super.endTransaction();
            // The full checkpoint runs after the transaction ends and writes the logged changes
            // back into the main database file; the returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
        }
    }

    public AuthSettingDao authSettingDao() {
        AuthSettingDao authSettingDao;
        // Fast path without locking once an instance has been published.
        if (this._authSettingDao != null) {
            return this._authSettingDao;
        }
        // The second check under the lock means two racing first calls build only one
        // AuthSettingDao_Impl.
        synchronized (this) {
            if (this._authSettingDao == null) {
                this._authSettingDao = new AuthSettingDao_Impl(this);
            }
            authSettingDao = this._authSettingDao;
        }
        return authSettingDao;
    }

    /**
     * Same double-checked lazy creation as authSettingDao, guarded by the same monitor on this
     * database.
     */
    public FriendDao friendDao() {
        FriendDao friendDao;
        if (this._friendDao != null) {
            return this._friendDao;
        }
        synchronized (this) {
            if (this._friendDao == null) {
                this._friendDao = new FriendDao_Impl(this);
            }
            friendDao = this._friendDao;
        }
        return friendDao;
    }

    /**
     * Neither DAO needs a type converter, so each maps to an empty list.
     */
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(FriendDao.class, Collections.emptyList());
        hashMap.put(AuthSettingDao.class, Collections.emptyList());
        return hashMap;
    }
}
