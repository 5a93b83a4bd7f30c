/*
 * Stores and reads access-setting records in a local database. These are AuthSetting rows,
 * AuthRights rows keyed by authId, and AuthFriend rows that link an authId to a friendId. Every
 * public method hands a Callable to CoroutinesRoom.execute and returns the Kotlin suspend result
 * object, so the caller resumes through its Continuation once the work has run. Writes use
 * insertion, update and delete statements built once in the constructor and then reused. Reads
 * acquire a pooled RoomSQLiteQuery, bind it, walk a Cursor and release both in finally blocks;
 * reads that join related rows collect keys on a first pass, load the related rows through a
 * private fetch helper in batches of at most 999 keys, and pair each row with its match on a
 * second pass.
 */
package com.quarelia.safebox.persistence;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarelia.safebox.model.AuthFriend;
import com.quarelia.safebox.model.AuthFriendWithFriend;
import com.quarelia.safebox.model.AuthRights;
import com.quarelia.safebox.model.AuthSetting;
import com.quarelia.safebox.model.AuthSettingWithRights;
import com.quarelia.safebox.model.Friend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements the AuthSettingDao methods against one RoomDatabase. All adapters and shared
 * statements below are tied to that database and are reused across calls rather than rebuilt for
 * each call.
 */
public final class AuthSettingDao_Impl implements AuthSettingDao {
    /**
     * The database that every statement, query and transaction in this class runs against; each
     * method's begin, mark-successful and end calls all go to it.
     */
    public final RoomDatabase __db;
    /**
     * Runs the UPDATE built in the constructor for one AuthRights value; its handle call returns
     * the number of rows changed, which is 0 when no row has the value's id.
     */
    public final EntityDeletionOrUpdateAdapter<AuthRights> __updateAdapterOfAuthRights;
    public final EntityDeletionOrUpdateAdapter<AuthSetting> __updateAdapterOfAuthSetting;
    /**
     * Each insert adapter keeps one compiled INSERT. AuthFriend uses OR REPLACE, while AuthSetting
     * and AuthRights use OR ABORT, so only friend links overwrite a row that clashes on a unique
     * constraint; the other two throw instead.
     */
    public final EntityInsertionAdapter<AuthFriend> __insertionAdapterOfAuthFriend;
    public final EntityInsertionAdapter<AuthRights> __insertionAdapterOfAuthRights;
    public final EntityInsertionAdapter<AuthSetting> __insertionAdapterOfAuthSetting;
    /**
     * Two single-parameter DELETE statements. Each caller must acquire, bind and then release the
     * statement, as deleteAuth and deleteAuthFriends do, because the compiled statement is shared
     * between calls.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAuth;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAuthFriends;
    /**
     * Builds every adapter and shared statement up front from the given database; none of them
     * reads or writes anything until a method first uses it.
     */
    public AuthSettingDao_Impl(@androidx.annotation.NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAuthSetting = new EntityInsertionAdapter<AuthSetting>(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an AuthSetting that has not been
                // given an id yet gets a key chosen by the database, while any other id is written
                // as given. OR ABORT makes a clashing insert fail rather than replace the existing
                // row.
                return "INSERT OR ABORT INTO `AuthSetting` (`id`,`authType`,`fileTypes`,`scheme`,`folder`,`followAction`,`packageName`,`appName`,`providers`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@androidx.annotation.NonNull final SupportSQLiteStatement statement,
                    final AuthSetting value) {
                // Parameter positions follow the column list in createQuery: position 1 is id, and
                // authType through providers take positions 2 to 9. Each String getter that
                // returns null is bound as SQL NULL through the explicit branch.
                statement.bindLong(1, value.getId());
                if (value.getAuthType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAuthType());
                }
                if (value.getFileTypes() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFileTypes());
                }
                if (value.getScheme() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getScheme());
                }
                if (value.getFolder() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getFolder());
                }
                if (value.getFollowAction() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFollowAction());
                }
                if (value.getPackageName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPackageName());
                }
                if (value.getAppName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getAppName());
                }
                if (value.getProviders() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getProviders());
                }
            }
        };
        this.__insertionAdapterOfAuthFriend = new EntityInsertionAdapter<AuthFriend>(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // OR REPLACE means a link that clashes with an existing row on a unique constraint
                // removes that row and inserts this one, so inserting the same links again does
                // not throw. nullif again turns an id of 0 into NULL.
                return "INSERT OR REPLACE INTO `AuthFriend` (`id`,`authId`,`friendId`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(@androidx.annotation.NonNull final SupportSQLiteStatement statement,
                    final AuthFriend value) {
                // authId is a primitive long bound directly; friendId is a String that may be
                // null, in which case it is stored as NULL.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getAuthId());
                if (value.getFriendId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFriendId());
                }
            }
        };
        this.__insertionAdapterOfAuthRights = new EntityInsertionAdapter<AuthRights>(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // Uses the same nullif and OR ABORT pattern as AuthSetting. expiredDate is stored
                // as a string and accessCount as an integer.
                return "INSERT OR ABORT INTO `AuthRights` (`id`,`authId`,`expiredDate`,`accessCount`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(@androidx.annotation.NonNull final SupportSQLiteStatement statement,
                    final AuthRights value) {
                // Positions 1 to 4 follow id, authId, expiredDate and accessCount; only
                // expiredDate has a null branch.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getAuthId());
                if (value.getExpiredDate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getExpiredDate());
                }
                statement.bindLong(4, value.getAccessCount());
            }
        };
        this.__updateAdapterOfAuthSetting = new EntityDeletionOrUpdateAdapter<AuthSetting>(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // The id is both written by the first parameter and matched in WHERE by the tenth.
                // The row is therefore found by the value's own id, and because both positions
                // come from the same getter, this statement never changes a row's id. OR ABORT
                // makes a constraint clash throw.
                return "UPDATE OR ABORT `AuthSetting` SET `id` = ?,`authType` = ?,`fileTypes` = ?,`scheme` = ?,`folder` = ?,`followAction` = ?,`packageName` = ?,`appName` = ?,`providers` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@androidx.annotation.NonNull final SupportSQLiteStatement statement,
                    final AuthSetting value) {
                statement.bindLong(1, value.getId());
                if (value.getAuthType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAuthType());
                }
                if (value.getFileTypes() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFileTypes());
                }
                if (value.getScheme() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getScheme());
                }
                if (value.getFolder() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getFolder());
                }
                if (value.getFollowAction() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFollowAction());
                }
                if (value.getPackageName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPackageName());
                }
                if (value.getAppName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getAppName());
                }
                if (value.getProviders() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getProviders());
                }
                // The tenth parameter is the WHERE key. It must equal the id bound at position 1,
                // which is why getId is read twice.
                statement.bindLong(10, value.getId());
            }
        };
        this.__updateAdapterOfAuthRights = new EntityDeletionOrUpdateAdapter<AuthRights>(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // Same shape as the AuthSetting update: five parameters, the last one repeating
                // the id for WHERE.
                return "UPDATE OR ABORT `AuthRights` SET `id` = ?,`authId` = ?,`expiredDate` = ?,`accessCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@androidx.annotation.NonNull final SupportSQLiteStatement statement,
                    final AuthRights value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getAuthId());
                if (value.getExpiredDate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getExpiredDate());
                }
                statement.bindLong(4, value.getAccessCount());
                // The WHERE key. With id 7, the statement updates only the AuthRights row whose id
                // is 7 and reports 0 changes if no such row exists.
                statement.bindLong(5, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAuth = new SharedSQLiteStatement(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // Removes the AuthSetting row with the given id. This statement does not touch
                // rows in authrights or authfriend that carry that id.
                final String _query = "DELETE FROM authsetting WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAuthFriends = new SharedSQLiteStatement(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // Removes every AuthFriend link for one authId. Calling it and then
                // insertAuthFriends replaces one setting's whole list of links.
                final String _query = "DELETE FROM authfriend WHERE authId = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts one AuthSetting in its own write transaction and resumes with the new row id. The
     * true argument tells execute that the work runs as a transaction.
     */
    @Override
    public Object insertAuth(final AuthSetting authSetting, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // insertAndReturnId yields the inserted row's id. An OR ABORT constraint
                    // failure throws here, which skips setTransactionSuccessful, so endTransaction
                    // rolls the insert back.
                    final Long _result = __insertionAdapterOfAuthSetting.insertAndReturnId(authSetting);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Commits only if setTransactionSuccessful has run. On any exception the
                    // insert is rolled back and the exception reaches the caller's coroutine.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same shape as insertAuth, for one AuthRights row; it resumes with the new row id.
     */
    @Override
    public Object insertAuthRights(final AuthRights authRights,
            final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final Long _result = __insertionAdapterOfAuthRights.insertAndReturnId(authRights);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Inserts all links in one transaction, so either every link is written or, if an exception
     * occurs, none are. The resumed list holds one row id per input element, in input order.
     */
    @Override
    public Object insertAuthFriends(final List<AuthFriend> authFriend,
            final Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // An empty input list writes nothing and yields an empty id list.
                    final List<Long> _result = __insertionAdapterOfAuthFriend.insertAndReturnIdsList(authFriend);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates one AuthSetting matched by its id and resumes with the count of changed rows: 1 when
     * the row exists, 0 when it does not.
     */
    @Override
    public Object updateAuth(final AuthSetting authSetting, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    _total +=__updateAdapterOfAuthSetting.handle(authSetting);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same as updateAuth, for AuthRights; a result of 0 shows that no rights row carried that id.
     */
    @Override
    public Object updateAuthRights(final AuthRights authRights, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    _total +=__updateAdapterOfAuthRights.handle(authRights);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes one AuthSetting row by id and resumes with the number of rows removed, which is 0
     * when no row has that id.
     */
    @Override
    public Object deleteAuth(final long id, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // acquire hands out the shared compiled statement. It is bound before the
                // transaction starts and released after the transaction ends, even on failure, by
                // the finally block below.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAuth.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    // executeUpdateDelete returns how many rows the DELETE removed.
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    // hand the shared statement back for reuse
                    __preparedStmtOfDeleteAuth.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Deletes all links for authId in one transaction and resumes with how many were removed, for
     * example 3 when three friends were linked and 0 when none were.
     */
    @Override
    public Object deleteAuthFriends(final long authId, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAuthFriends.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, authId);
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    // hand the shared statement back for reuse
                    __preparedStmtOfDeleteAuthFriends.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Loads every AuthSetting whose authType equals the argument, each paired with its AuthRights
     * row. It runs as a transaction so that the settings and the rights read after them come from
     * one consistent state.
     */
    @Override
    public Object getAllAuth(final String authType,
            final Continuation<? super List<AuthSettingWithRights>> continuation) {
        final String _sql = "SELECT * FROM authsetting WHERE authType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null authType binds NULL. Because an equality comparison with NULL is never true in
        // SQL, no rows match and the result is an empty list.
        if (authType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, authType);
        }
        // The signal is handed to execute, which cancels it when the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AuthSettingWithRights>>() {
            @Override
            public List<AuthSettingWithRights> call() throws Exception {
                __db.beginTransaction();
                try {
                    // The true flag lets DBUtil copy the cursor when needed. This cursor is walked
                    // twice, once to collect keys and once to build results.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
                        final int _cursorIndexOfFileTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTypes");
                        final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
                        final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                        final int _cursorIndexOfFollowAction = CursorUtil.getColumnIndexOrThrow(_cursor, "followAction");
                        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                        final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                        final int _cursorIndexOfProviders = CursorUtil.getColumnIndexOrThrow(_cursor, "providers");
                        // First pass: records each setting id as a key with a null value. Repeated
                        // ids collapse into one key, and the fetch helper then replaces the nulls
                        // with the rights it loads.
                        final LongSparseArray<AuthRights> _collectionAuthRights = new LongSparseArray<AuthRights>(10);
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            _collectionAuthRights.put(_tmpKey, null);
                        }
                        // Rewinds to before the first row so the second moveToNext loop starts at
                        // row 0. Without the rewind, the loop would find the cursor at its end and
                        // return an empty list.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipAuthRightsAscomQuareliaSafeboxModelAuthRights(_collectionAuthRights);
                        // Sized from the row count because the loop adds exactly one
                        // AuthSettingWithRights per row.
                        final List<AuthSettingWithRights> _result = new ArrayList<AuthSettingWithRights>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final AuthSetting _tmpAuthSetting;
                            // The setting part is null only when all nine columns are NULL.
                            // Otherwise an AuthSetting is built from the three constructor fields
                            // first, and the rest are filled in through setters.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAuthType) && _cursor.isNull(_cursorIndexOfFileTypes) && _cursor.isNull(_cursorIndexOfScheme) && _cursor.isNull(_cursorIndexOfFolder) && _cursor.isNull(_cursorIndexOfFollowAction) && _cursor.isNull(_cursorIndexOfPackageName) && _cursor.isNull(_cursorIndexOfAppName) && _cursor.isNull(_cursorIndexOfProviders))) {
                                final String _tmpPackageName;
                                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                                final String _tmpAppName;
                                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                                final String _tmpProviders;
                                _tmpProviders = _cursor.getString(_cursorIndexOfProviders);
                                _tmpAuthSetting = new AuthSetting(_tmpPackageName,_tmpAppName,_tmpProviders);
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                _tmpAuthSetting.setId(_tmpId);
                                final String _tmpAuthType;
                                _tmpAuthType = _cursor.getString(_cursorIndexOfAuthType);
                                _tmpAuthSetting.setAuthType(_tmpAuthType);
                                final String _tmpFileTypes;
                                _tmpFileTypes = _cursor.getString(_cursorIndexOfFileTypes);
                                _tmpAuthSetting.setFileTypes(_tmpFileTypes);
                                final String _tmpScheme;
                                _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
                                _tmpAuthSetting.setScheme(_tmpScheme);
                                final String _tmpFolder;
                                _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                                _tmpAuthSetting.setFolder(_tmpFolder);
                                final String _tmpFollowAction;
                                _tmpFollowAction = _cursor.getString(_cursorIndexOfFollowAction);
                                _tmpAuthSetting.setFollowAction(_tmpFollowAction);
                            } else {
                                _tmpAuthSetting = null;
                            }
                            final AuthRights _tmpAuthRights;
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            // Looks up the rights loaded for this id. The value is null when no
                            // AuthRights row has this authId, because the first pass stored null
                            // and the helper left it unchanged.
                            _tmpAuthRights = _collectionAuthRights.get(_tmpKey_1);
                            final AuthSettingWithRights _item = new AuthSettingWithRights(_tmpAuthSetting,_tmpAuthRights);
                            _result.add(_item);
                        }
                        // The transaction is marked successful only after both passes finish. The
                        // cursor and query are released before endTransaction runs in the outer
                        // finally.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Finds the first AuthSetting that matches a type plus four filters, where '*' acts as a
     * wildcard on either side. It runs without a transaction and resumes with null when nothing
     * matches.
     */
    @Override
    public Object getAuth(final String authType, final String providers, final String fileTypes,
            final String scheme, final String folder, final Continuation<? super AuthSetting> continuation) {
        // A row passes each filter if the column equals the argument, the argument is '*', or the
        // column is '*'. providers is matched only by substring, and fileTypes by equality or
        // substring; for example, a providers value of 'a,b' matches the argument 'b' through LIKE
        // '%b%'. LIKE also treats % and _ inside the argument as wildcards and ignores ASCII case.
        final String _sql = "SELECT * FROM authsetting WHERE authType = ? "
                + " AND ( providers LIKE '%' || ? || '%' OR ? = '*' OR providers = '*' ) "
                + " AND ( fileTypes = ? OR fileTypes LIKE '%' || ? || '%' OR ? = '*' OR fileTypes = '*' ) AND ( scheme = ? OR ? = '*' OR scheme = '*' ) "
                + " AND ( folder = ? OR ? = '*' OR folder = '*' )";
        // Ten parameters, bound in the order their placeholders appear: authType once, providers
        // twice, fileTypes three times, scheme twice and folder twice.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
        int _argIndex = 1;
        _statement.bindString(_argIndex, authType);
        _argIndex = 2;
        // A null providers binds NULL in both places. Since LIKE and = with NULL are never true,
        // only rows whose providers column is '*' can pass that filter.
        if (providers == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, providers);
        }
        _argIndex = 3;
        if (providers == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, providers);
        }
        _argIndex = 4;
        // The same rule applies to fileTypes across its three placeholders: with a null argument,
        // only rows whose fileTypes is '*' pass.
        if (fileTypes == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileTypes);
        }
        _argIndex = 5;
        if (fileTypes == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileTypes);
        }
        _argIndex = 6;
        if (fileTypes == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileTypes);
        }
        _argIndex = 7;
        // scheme fills position 7 for the equality test and position 8 for the '*' test; folder
        // does the same at positions 9 and 10.
        _statement.bindString(_argIndex, scheme);
        _argIndex = 8;
        _statement.bindString(_argIndex, scheme);
        _argIndex = 9;
        _statement.bindString(_argIndex, folder);
        _argIndex = 10;
        _statement.bindString(_argIndex, folder);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false means a plain read with no transaction, which suffices because only one table is
        // read.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AuthSetting>() {
            @Override
            public AuthSetting call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
                    final int _cursorIndexOfFileTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTypes");
                    final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfFollowAction = CursorUtil.getColumnIndexOrThrow(_cursor, "followAction");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                    final int _cursorIndexOfProviders = CursorUtil.getColumnIndexOrThrow(_cursor, "providers");
                    final AuthSetting _result;
                    // Only the first matching row is used. With several matches and no ORDER BY,
                    // the database decides which row comes first.
                    if(_cursor.moveToFirst()) {
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        final String _tmpAppName;
                        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        final String _tmpProviders;
                        _tmpProviders = _cursor.getString(_cursorIndexOfProviders);
                        // The three constructor fields are read first and the rest are set through
                        // setters, matching the mapping in getAllAuth.
                        _result = new AuthSetting(_tmpPackageName,_tmpAppName,_tmpProviders);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpAuthType;
                        _tmpAuthType = _cursor.getString(_cursorIndexOfAuthType);
                        _result.setAuthType(_tmpAuthType);
                        final String _tmpFileTypes;
                        _tmpFileTypes = _cursor.getString(_cursorIndexOfFileTypes);
                        _result.setFileTypes(_tmpFileTypes);
                        final String _tmpScheme;
                        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
                        _result.setScheme(_tmpScheme);
                        final String _tmpFolder;
                        _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                        _result.setFolder(_tmpFolder);
                        final String _tmpFollowAction;
                        _tmpFollowAction = _cursor.getString(_cursorIndexOfFollowAction);
                        _result.setFollowAction(_tmpFollowAction);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Loads one AuthSetting by id together with its AuthRights. It uses the same key pass, fetch
     * and pairing as getAllAuth but reads only the first row, and resumes with null when no
     * setting has that id.
     */
    @Override
    public Object getAuthById(final long authId,
            final Continuation<? super AuthSettingWithRights> continuation) {
        final String _sql = "SELECT * FROM authsetting WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, authId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AuthSettingWithRights>() {
            @Override
            public AuthSettingWithRights call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
                        final int _cursorIndexOfFileTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTypes");
                        final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
                        final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                        final int _cursorIndexOfFollowAction = CursorUtil.getColumnIndexOrThrow(_cursor, "followAction");
                        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                        final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                        final int _cursorIndexOfProviders = CursorUtil.getColumnIndexOrThrow(_cursor, "providers");
                        // Even when one row is expected, keys are collected over the whole cursor,
                        // so the fetch helper receives at most as many keys as there are rows.
                        final LongSparseArray<AuthRights> _collectionAuthRights = new LongSparseArray<AuthRights>(10);
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            _collectionAuthRights.put(_tmpKey, null);
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipAuthRightsAscomQuareliaSafeboxModelAuthRights(_collectionAuthRights);
                        final AuthSettingWithRights _result;
                        // A missing row gives a null result. A found row with no rights gives an
                        // AuthSettingWithRights whose rights part is null.
                        if(_cursor.moveToFirst()) {
                            final AuthSetting _tmpAuthSetting;
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAuthType) && _cursor.isNull(_cursorIndexOfFileTypes) && _cursor.isNull(_cursorIndexOfScheme) && _cursor.isNull(_cursorIndexOfFolder) && _cursor.isNull(_cursorIndexOfFollowAction) && _cursor.isNull(_cursorIndexOfPackageName) && _cursor.isNull(_cursorIndexOfAppName) && _cursor.isNull(_cursorIndexOfProviders))) {
                                final String _tmpPackageName;
                                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                                final String _tmpAppName;
                                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                                final String _tmpProviders;
                                _tmpProviders = _cursor.getString(_cursorIndexOfProviders);
                                _tmpAuthSetting = new AuthSetting(_tmpPackageName,_tmpAppName,_tmpProviders);
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                _tmpAuthSetting.setId(_tmpId);
                                final String _tmpAuthType;
                                _tmpAuthType = _cursor.getString(_cursorIndexOfAuthType);
                                _tmpAuthSetting.setAuthType(_tmpAuthType);
                                final String _tmpFileTypes;
                                _tmpFileTypes = _cursor.getString(_cursorIndexOfFileTypes);
                                _tmpAuthSetting.setFileTypes(_tmpFileTypes);
                                final String _tmpScheme;
                                _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
                                _tmpAuthSetting.setScheme(_tmpScheme);
                                final String _tmpFolder;
                                _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                                _tmpAuthSetting.setFolder(_tmpFolder);
                                final String _tmpFollowAction;
                                _tmpFollowAction = _cursor.getString(_cursorIndexOfFollowAction);
                                _tmpAuthSetting.setFollowAction(_tmpFollowAction);
                            } else {
                                _tmpAuthSetting = null;
                            }
                            final AuthRights _tmpAuthRights;
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            _tmpAuthRights = _collectionAuthRights.get(_tmpKey_1);
                            _result = new AuthSettingWithRights(_tmpAuthSetting,_tmpAuthRights);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Lists the AuthFriend links of one authId, each paired with the Friend row whose id equals
     * its friendId, all inside one transaction.
     */
    @Override
    public Object getFolderAuthFriendAndFriend(final long authId,
            final Continuation<? super List<AuthFriendWithFriend>> continuation) {
        final String _sql = "SELECT * FROM authfriend WHERE authId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, authId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AuthFriendWithFriend>>() {
            @Override
            public List<AuthFriendWithFriend> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfAuthId = CursorUtil.getColumnIndexOrThrow(_cursor, "authId");
                        final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendId");
                        // An ArrayMap keyed by the friendId string. It accepts a null key, so a
                        // link with a NULL friendId takes one entry and later gets a null Friend,
                        // because NULL never matches in the IN query.
                        final ArrayMap<String, Friend> _collectionFriend = new ArrayMap<String, Friend>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            _tmpKey = _cursor.getString(_cursorIndexOfFriendId);
                            _collectionFriend.put(_tmpKey, null);
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipFriendAscomQuareliaSafeboxModelFriend(_collectionFriend);
                        final List<AuthFriendWithFriend> _result = new ArrayList<AuthFriendWithFriend>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final AuthFriend _tmpAuthFriend;
                            // The link part is null only when id, authId and friendId are all
                            // NULL.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAuthId) && _cursor.isNull(_cursorIndexOfFriendId))) {
                                final long _tmpAuthId;
                                _tmpAuthId = _cursor.getLong(_cursorIndexOfAuthId);
                                final String _tmpFriendId;
                                _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                                // The constructor takes authId and friendId; the id is set
                                // afterwards.
                                _tmpAuthFriend = new AuthFriend(_tmpAuthId,_tmpFriendId);
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                _tmpAuthFriend.setId(_tmpId);
                            } else {
                                _tmpAuthFriend = null;
                            }
                            final Friend _tmpFriend;
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfFriendId);
                            // Several links to the same friend share one map entry, so they all
                            // receive the same Friend instance.
                            _tmpFriend = _collectionFriend.get(_tmpKey_1);
                            final AuthFriendWithFriend _item = new AuthFriendWithFriend(_tmpAuthFriend,_tmpFriend);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Resumes with only the friendId column of each link for authId, one string per row in cursor
     * order, without loading any Friend rows.
     */
    @Override
    public Object getAuthFriendIds(final long authId, final Continuation<? super List<String>> continuation) {
        final String _sql = "SELECT friendId FROM authfriend WHERE authId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, authId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // Index 0 is the only selected column; a NULL friendId adds null to the
                        // list.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Collects the fileTypes value of every setting whose authType is the literal 'fileType'. No
     * arguments are bound, so the query is acquired with a count of 0.
     */
    @Override
    public Object getFileTypeAuthList(final Continuation<? super List<String>> continuation) {
        final String _sql = "SELECT fileTypes FROM authsetting WHERE authType = 'fileType'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Reads the rights row for one authId and resumes with null when there is none. If several
     * rows share that authId, only the first one the cursor returns is used.
     */
    @Override
    public Object getAuthRights(final long authId, final Continuation<? super AuthRights> continuation) {
        final String _sql = "SELECT * FROM authrights WHERE authId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, authId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AuthRights>() {
            @Override
            public AuthRights call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAuthId = CursorUtil.getColumnIndexOrThrow(_cursor, "authId");
                    final int _cursorIndexOfExpiredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredDate");
                    final int _cursorIndexOfAccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "accessCount");
                    final AuthRights _result;
                    if(_cursor.moveToFirst()) {
                        final String _tmpExpiredDate;
                        _tmpExpiredDate = _cursor.getString(_cursorIndexOfExpiredDate);
                        final int _tmpAccessCount;
                        _tmpAccessCount = _cursor.getInt(_cursorIndexOfAccessCount);
                        // expiredDate and accessCount go to the constructor; id and authId are set
                        // afterwards.
                        _result = new AuthRights(_tmpExpiredDate,_tmpAccessCount);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final long _tmpAuthId;
                        _tmpAuthId = _cursor.getLong(_cursorIndexOfAuthId);
                        _result.setAuthId(_tmpAuthId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Fills a map of friendId keys with Friend rows. On return, each key whose id exists in Friend
     * holds that Friend and every other key keeps null. Callers pass keys with null values, as the
     * first passes above do.
     */
    public final void __fetchRelationshipFriendAscomQuareliaSafeboxModelFriend(
            @androidx.annotation.NonNull final ArrayMap<String, Friend> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // SQLite bind-parameter limit: load in chunks of 999 keys
        if (_map.size() > 999) {
            // For example, 2500 keys are handled as chunks of 999, 999 and 502. Each chunk is a
            // fresh map filled by a recursive call, and putAll copies its results back over the
            // same keys in _map.
            ArrayMap<String, Friend> _tmpInnerMap = new ArrayMap<String, Friend>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipFriendAscomQuareliaSafeboxModelFriend(_tmpInnerMap);
                    // The copy back must happen before the next line replaces the inner map;
                    // otherwise that chunk's loaded Friends would be lost.
                    _map.putAll((Map<String, Friend>) _tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, Friend>(999);
                    _tmpIndex = 0;
                }
            }
            // Flushes the last partial chunk. When the size is an exact multiple of 999, the
            // counter is 0 here and nothing more is fetched.
            if (_tmpIndex > 0) {
                __fetchRelationshipFriendAscomQuareliaSafeboxModelFriend(_tmpInnerMap);
                _map.putAll((Map<String, Friend>) _tmpInnerMap);
            }
            // Returning here keeps a large map from also reaching the single-query path below with
            // more than 999 placeholders.
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`wxnickName`,`dtnickName`,`group`,`avatar` FROM `Friend` WHERE `id` IN (");
        final int _inputSize = _map.size();
        // appendPlaceholders writes one ? per key, separated by commas; for example, 3 keys give
        // ?,?,? so the argument count equals the key count.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final String _item = _map.keyAt(i);
            // A null key binds NULL, which IN never matches, so that key keeps a null Friend.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // false is used because this cursor is read only once.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            // If the result has no id column, the method returns with every value still null; the
            // finally block still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWxnickName = CursorUtil.getColumnIndexOrThrow(_cursor, "wxnickName");
            final int _cursorIndexOfDtnickName = CursorUtil.getColumnIndexOrThrow(_cursor, "dtnickName");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_itemKeyIndex);
                // Only rows whose id was requested are stored. put replaces the null placeholder,
                // and a repeated id would overwrite the earlier Friend.
                if (_map.containsKey(_tmpKey)) {
                    final Friend _item_1;
                    final String _tmpId;
                    final String _tmpWxnickName;
                    final String _tmpDtnickName;
                    final boolean _tmpGroup;
                    final String _tmpAvatar;
                    _tmpId = _cursor.getString(_cursorIndexOfId_1);
                    _tmpWxnickName = _cursor.getString(_cursorIndexOfWxnickName);
                    _tmpDtnickName = _cursor.getString(_cursorIndexOfDtnickName);
                    // The group column is an integer flag: 0 becomes false, and any other value,
                    // such as 1, becomes true.
                    _tmpGroup = _cursor.getInt(_cursorIndexOfGroup) != 0;
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                    _item_1 = new Friend(_tmpId, _tmpWxnickName, _tmpDtnickName, _tmpGroup, _tmpAvatar);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Same batching and fill-in contract as the Friend helper, but keyed by AuthSetting id and
     * matched against AuthRights.authId. On return, each key holds a rights row with that authId
     * or stays null.
     */
    public final void __fetchRelationshipAuthRightsAscomQuareliaSafeboxModelAuthRights(
            @androidx.annotation.NonNull final LongSparseArray<AuthRights> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // SQLite bind-parameter limit: load in chunks of 999 keys
        if (_map.size() > 999) {
            // For example, 1000 setting ids give one chunk of 999 and a final chunk of 1, each
            // loaded by a recursive call and copied back by putAll.
            LongSparseArray<AuthRights> _tmpInnerMap = new LongSparseArray<AuthRights>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                final long _tmpKey = _map.keyAt(_mapIndex);
                _tmpInnerMap.put(_tmpKey, null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipAuthRightsAscomQuareliaSafeboxModelAuthRights(_tmpInnerMap);
                    // putAll writes the chunk's loaded rights, or its remaining nulls, back under
                    // the same keys in _map.
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<AuthRights>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipAuthRightsAscomQuareliaSafeboxModelAuthRights(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`authId`,`expiredDate`,`accessCount` FROM `AuthRights` WHERE `authId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            // Keys are longs, so no null branch is needed. LongSparseArray keeps its keys in
            // ascending order, and the placeholders are bound in that order.
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "authId");
            // A missing authId column leaves every key null and returns; the cursor is still
            // closed in finally.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAuthId = CursorUtil.getColumnIndexOrThrow(_cursor, "authId");
            final int _cursorIndexOfExpiredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredDate");
            final int _cursorIndexOfAccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "accessCount");
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                // The match key is authId, not id: the map is keyed by setting id, and a rights
                // row belongs to the setting named by its authId.
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // only rows for one of the requested keys are read
                if (_map.containsKey(_tmpKey)) {
                    final AuthRights _item_1;
                    final String _tmpExpiredDate;
                    final int _tmpAccessCount;
                    _tmpExpiredDate = _cursor.getString(_cursorIndexOfExpiredDate);
                    _tmpAccessCount = _cursor.getInt(_cursorIndexOfAccessCount);
                    // The constructor takes expiredDate and accessCount; the row's own id and its
                    // authId are then set through setters.
                    _item_1 = new AuthRights(_tmpExpiredDate, _tmpAccessCount);
                    _item_1.setId(_cursor.getLong(_cursorIndexOfId_1));
                    _item_1.setAuthId(_cursor.getLong(_cursorIndexOfAuthId));
                    // If several AuthRights rows share one authId, each put overwrites the
                    // previous one, so the last row the cursor returns for that setting is the one
                    // kept.
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
