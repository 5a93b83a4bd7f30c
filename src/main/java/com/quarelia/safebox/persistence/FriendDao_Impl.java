/*
 * Implements FriendDao over the Friend table with Room helpers: a batch insert-or-replace and a
 * delete-all that run as suspending calls through CoroutinesRoom, and a blocking read that maps
 * each row to a Friend. The insertion adapter and the shared delete statement are built once in
 * the constructor and reused by every call. Each write runs in its own transaction on the
 * RoomDatabase passed in.
 */
package com.quarelia.safebox.persistence;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarelia.safebox.model.Friend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FriendDao_Impl implements FriendDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Friend> __insertionAdapterOfFriend;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllFriends;

    public FriendDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // INSERT OR REPLACE makes a Friend whose id already exists take the place of the old row
        // instead of failing the insert.
        this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(roomDatabase) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Friend` (`id`,`wxnickName`,`dtnickName`,`group`,`avatar`) VALUES (?,?,?,?,?)";
            }

            // Parameter indexes 1 to 5 follow the column order in createQuery. A null string binds
            // as SQL NULL, which every column except avatar rejects through its NOT NULL
            // constraint.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Friend friend) {
                if (friend.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, friend.getId());
                }
                if (friend.getWxnickName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, friend.getWxnickName());
                }
                if (friend.getDtnickName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, friend.getDtnickName());
                }
                // The boolean group is stored as 1 for true and 0 for false; getFriendList reads
                // any nonzero value back as true.
                supportSQLiteStatement.bindLong(4, friend.getGroup() ? 1 : 0);
                if (friend.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, friend.getAvatar());
                }
            }
        };
        // One compiled DELETE reused across calls. Each use acquires it and releases it when done,
        // so two threads never run the same statement object at once.
        this.__preparedStmtOfDeleteAllFriends = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM friend";
            }
        };
    }

    /**
     * The true argument sends this to Room's transaction executor. All rows go in one transaction,
     * so a failure part way through rolls back the whole list; the result holds one row id per
     * input Friend, in list order.
     */
    public Object insertFriendList(final List<Friend> list, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
            public List<Long> call() throws Exception {
                FriendDao_Impl.this.__db.beginTransaction();
                try {
                    List<Long> insertAndReturnIdsList = FriendDao_Impl.this.__insertionAdapterOfFriend.insertAndReturnIdsList(list);
                    FriendDao_Impl.this.__db.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    FriendDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    public Object deleteAllFriends(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                // The statement is acquired before the transaction and released in finally after
                // it ends, even if the delete throws.
                SupportSQLiteStatement acquire = FriendDao_Impl.this.__preparedStmtOfDeleteAllFriends.acquire();
                FriendDao_Impl.this.__db.beginTransaction();
                try {
                    // With foreign keys enabled, this also deletes every AuthFriend row that
                    // refers to a removed friend.
                    acquire.executeUpdateDelete();
                    FriendDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FriendDao_Impl.this.__db.endTransaction();
                    FriendDao_Impl.this.__preparedStmtOfDeleteAllFriends.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Blocking read that first checks it is not called from inside a suspending transaction.
     * Columns are found by name, so the order of SELECT * does not matter, and a missing column
     * throws.
     */
    public List<Friend> getFriendList() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM friend", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int wxnickNameIndex = CursorUtil.getColumnIndexOrThrow(query, "wxnickName");
            int dtnickNameIndex = CursorUtil.getColumnIndexOrThrow(query, "dtnickName");
            int groupIndex = CursorUtil.getColumnIndexOrThrow(query, "group");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            // Sized from the cursor's row count; an empty table yields an empty list, not null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new Friend(query.getString(idIndex), query.getString(wxnickNameIndex), query.getString(dtnickNameIndex), query.getInt(groupIndex) != 0, query.getString(avatarIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query is returned to Room's pool even when mapping a
            // row throws.
            query.close();
            acquire.release();
        }
    }
}
