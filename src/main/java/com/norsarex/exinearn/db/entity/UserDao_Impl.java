/*
 * Stores and reads User rows in the `user` table through a RoomDatabase. The constructor builds
 * four statement holders on the one shared database: insert-or-replace, delete by id,
 * update-or-replace by id, and delete-all. Each write method runs one of them inside its own
 * transaction. Writes bind each User field to a numbered placeholder in the table's column order,
 * and getUser reads each column back by name and rebuilds User objects in that same order.
 * insertUser and deleteAll do nothing until their Completable is subscribed, deleteUser and
 * updateUser run at once on the caller's thread, and getUser returns a Flowable that Room
 * re-queries whenever it marks the `user` table as changed.
 */
package com.norsarex.exinearn.db.entity;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
    // The single database shared by every adapter and statement below; all transactions in this
    // class begin and end on it, so a write and its commit always happen on the same connection.
    private final RoomDatabase __db;
    // Used only by insertUser; its bind method fills all 33 placeholders of the insert statement
    // from one User.
    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;
    // Used only by deleteUser; it binds just the id, so the rest of the User passed in has no
    // effect on which row is removed.
    private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;
    // Used only by updateUser; it binds 34 placeholders, the 33 column values plus the id again
    // for the WHERE clause.
    private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;
    // Compiled once and handed out by acquire and taken back by release, so deleteAll must always
    // pair the two calls.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that collides on a unique key, such as the same
                // id, is removed and the new row is inserted in its place instead of failing. The
                // 33 columns here match the 33 placeholders, and each bind index below must keep
                // this order.
                return "INSERT OR REPLACE INTO `user` (`id`,`createdAt`,`mixinId`,`taobaoName`,`nickname`,`avatarUrl`,`areaCode`,`phone`,`from`,`latestAgreement`,`agreementAccepted`,`isBindMixin`,`isBindTaobao`,`hasJdPosition`,`hasPddPosition`,`balance`,`pendingBalance`,`hadBalance`,`hadGuide`,`hadBtc`,`hadBtcCny`,`hadBtcRate`,`hadBWechat`,`kol`,`invitersCount`,`inviterName`,`invitation`,`shoppingOrderCount`,`wechatId`,`inviteAvatarUrl`,`inviteWechatId`,`email`,`isBindWechat`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Placeholder positions start at 1 and follow the column list above, so position 1
                // is `id`, position 9 is `from` and position 33 is `isBindWechat`.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCreatedAt());
                // Each nullable String is checked first so that a null field is stored as SQL NULL
                // through bindNull rather than being passed to bindString; the same pattern
                // repeats for every String column.
                if (value.getMixinId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMixinId());
                }
                if (value.getTaobaoName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTaobaoName());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNickname());
                }
                if (value.getAvatarUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAvatarUrl());
                }
                if (value.getAreaCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAreaCode());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPhone());
                }
                if (value.getFrom() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFrom());
                }
                // latestAgreement and agreementAccepted are bound as integers directly, so
                // whatever number the getters return is stored unchanged.
                stmt.bindLong(10, value.getLatestAgreement());
                stmt.bindLong(11, value.getAgreementAccepted());
                final int _tmp;
                // SQLite has no boolean type, so each boolean flag is stored as 1 for true and 0
                // for false; getUser turns it back with a nonzero test.
                _tmp = value.isBindMixin() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isBindTaobao() ? 1 : 0;
                stmt.bindLong(13, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isHasJdPosition() ? 1 : 0;
                stmt.bindLong(14, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isHasPddPosition() ? 1 : 0;
                stmt.bindLong(15, _tmp_3);
                // balance is a String and is stored as text, unlike pendingBalance and hadBalance,
                // which are doubles stored as REAL.
                if (value.getBalance() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getBalance());
                }
                // Double fields go through bindDouble, so fractional values such as 12.5 keep
                // their fraction in the column.
                stmt.bindDouble(17, value.getPendingBalance());
                stmt.bindDouble(18, value.getHadBalance());
                stmt.bindLong(19, value.getHadGuide());
                // hadBtc is also a String column and may be NULL, while hadBtcCny and hadBtcRate
                // right after it are stored as numbers.
                if (value.getHadBtc() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getHadBtc());
                }
                stmt.bindDouble(21, value.getHadBtcCny());
                stmt.bindDouble(22, value.getHadBtcRate());
                final int _tmp_4;
                _tmp_4 = value.isHadBWechat() ? 1 : 0;
                stmt.bindLong(23, _tmp_4);
                stmt.bindLong(24, value.getKol());
                stmt.bindLong(25, value.getInvitersCount());
                if (value.getInviterName() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getInviterName());
                }
                stmt.bindLong(27, value.getInvitation());
                stmt.bindLong(28, value.getShoppingOrderCount());
                if (value.getWechatId() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getWechatId());
                }
                if (value.getInviteAvatarUrl() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getInviteAvatarUrl());
                }
                if (value.getInviteWechatId() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getInviteWechatId());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getEmail());
                }
                // isBindWechat is bound straight with bindLong instead of the 1/0 conversion the
                // other flags use, and getUser reads it back with getInt, so it stays a number on
                // both sides.
                stmt.bindLong(33, value.isBindWechat());
            }
        };
        // Deletes by primary key only; a User whose id matches no row deletes nothing and raises
        // no error.
        this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // Only `id` appears in the WHERE clause, so this removes at most the one row keyed
                // by that id.
                return "DELETE FROM `user` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE writes every column, id included, into the row picked by the
                // WHERE id; if the new values collide with another row's unique key, that other
                // row is removed. Because the SET id and the WHERE id both come from getId, this
                // statement cannot move a row to a new id.
                return "UPDATE OR REPLACE `user` SET `id` = ?,`createdAt` = ?,`mixinId` = ?,`taobaoName` = ?,`nickname` = ?,`avatarUrl` = ?,`areaCode` = ?,`phone` = ?,`from` = ?,`latestAgreement` = ?,`agreementAccepted` = ?,`isBindMixin` = ?,`isBindTaobao` = ?,`hasJdPosition` = ?,`hasPddPosition` = ?,`balance` = ?,`pendingBalance` = ?,`hadBalance` = ?,`hadGuide` = ?,`hadBtc` = ?,`hadBtcCny` = ?,`hadBtcRate` = ?,`hadBWechat` = ?,`kol` = ?,`invitersCount` = ?,`inviterName` = ?,`invitation` = ?,`shoppingOrderCount` = ?,`wechatId` = ?,`inviteAvatarUrl` = ?,`inviteWechatId` = ?,`email` = ?,`isBindWechat` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Positions 1 to 33 repeat the insert binding exactly, so a column added to one
                // adapter must be added to the other at the same index.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCreatedAt());
                if (value.getMixinId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMixinId());
                }
                if (value.getTaobaoName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTaobaoName());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNickname());
                }
                if (value.getAvatarUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAvatarUrl());
                }
                if (value.getAreaCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAreaCode());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPhone());
                }
                if (value.getFrom() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFrom());
                }
                stmt.bindLong(10, value.getLatestAgreement());
                stmt.bindLong(11, value.getAgreementAccepted());
                final int _tmp;
                _tmp = value.isBindMixin() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isBindTaobao() ? 1 : 0;
                stmt.bindLong(13, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isHasJdPosition() ? 1 : 0;
                stmt.bindLong(14, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isHasPddPosition() ? 1 : 0;
                stmt.bindLong(15, _tmp_3);
                if (value.getBalance() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getBalance());
                }
                stmt.bindDouble(17, value.getPendingBalance());
                stmt.bindDouble(18, value.getHadBalance());
                stmt.bindLong(19, value.getHadGuide());
                if (value.getHadBtc() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getHadBtc());
                }
                stmt.bindDouble(21, value.getHadBtcCny());
                stmt.bindDouble(22, value.getHadBtcRate());
                final int _tmp_4;
                _tmp_4 = value.isHadBWechat() ? 1 : 0;
                stmt.bindLong(23, _tmp_4);
                stmt.bindLong(24, value.getKol());
                stmt.bindLong(25, value.getInvitersCount());
                if (value.getInviterName() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getInviterName());
                }
                stmt.bindLong(27, value.getInvitation());
                stmt.bindLong(28, value.getShoppingOrderCount());
                if (value.getWechatId() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getWechatId());
                }
                if (value.getInviteAvatarUrl() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getInviteAvatarUrl());
                }
                if (value.getInviteWechatId() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getInviteWechatId());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getEmail());
                }
                stmt.bindLong(33, value.isBindWechat());
                // Position 34 fills the WHERE clause; with id 7 the statement ends as WHERE `id` =
                // 7, and a User whose id matches no row updates nothing.
                stmt.bindLong(34, value.getId());
            }
        };
        // One compiled statement reused by each deleteAll call, rather than a fresh one compiled
        // every time.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                return "DELETE FROM user";
            }
        };
    }

    @Override
    public Completable insertUser(final User user) {
        // fromCallable defers the work, so nothing is inserted until the Completable is
        // subscribed, and each new subscription runs the insert again.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The insert is committed only if setTransactionSuccessful runs before
                // endTransaction; if insert throws, endTransaction rolls back and the exception
                // reaches the subscriber as an error.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfUser.insert(user);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public void deleteUser(final User user) {
        // This blocking method runs on the calling thread, and Room's check here makes it fail if
        // it is called while a suspending transaction is active.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, 0 or 1 for a key match, but that count is
            // dropped and the method returns nothing.
            __deletionAdapterOfUser.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the number of rows the update changed: 1 when a row with the User's id exists, 0
    // when none does.
    @Override
    public int updateUser(final User user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count starts at 0 and gets the single result of handle, so a missing row gives 0
            // rather than an error.
            int _total = 0;
            _total += __updateAdapterOfUser.handle(user);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable deleteAll() {
        // Like insertUser, the delete runs only when the returned Completable is subscribed, once
        // for each subscription.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The shared statement is acquired before the transaction begins and released only
                // after endTransaction, in the finally block, so it goes back to the holder even
                // when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    // The number of rows removed is returned by executeUpdateDelete but ignored
                    // here; an empty table completes normally.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        });
    }

    @Override
    public Flowable<List<User>> getUser() {
        // SELECT * leaves column order to the table, which is why each column index is looked up
        // by name below instead of assumed by position.
        final String _sql = "SELECT * FROM user";
        // The query has no placeholders, so it is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room watches the table named in this array; any committed change to `user`, including
        // the writes in this class, makes the Flowable run call again and emit a new list.
        return RxRoom.createFlowable(__db, new String[]{"user"}, new Callable<List<User>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<User> call() throws Exception {
                // The cursor is opened directly, with no copying and no cancellation signal, and
                // must be closed by the finally block below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow fails if a column is missing from the result, so a
                    // table without any one of these 33 columns makes the whole emission fail
                    // instead of returning partial Users.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfMixinId = CursorUtil.getColumnIndexOrThrow(_cursor, "mixinId");
                    final int _cursorIndexOfTaobaoName = CursorUtil.getColumnIndexOrThrow(_cursor, "taobaoName");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfLatestAgreement = CursorUtil.getColumnIndexOrThrow(_cursor, "latestAgreement");
                    final int _cursorIndexOfAgreementAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementAccepted");
                    final int _cursorIndexOfIsBindMixin = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindMixin");
                    final int _cursorIndexOfIsBindTaobao = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindTaobao");
                    final int _cursorIndexOfHasJdPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "hasJdPosition");
                    final int _cursorIndexOfHasPddPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPddPosition");
                    final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
                    final int _cursorIndexOfPendingBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingBalance");
                    final int _cursorIndexOfHadBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "hadBalance");
                    final int _cursorIndexOfHadGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "hadGuide");
                    final int _cursorIndexOfHadBtc = CursorUtil.getColumnIndexOrThrow(_cursor, "hadBtc");
                    final int _cursorIndexOfHadBtcCny = CursorUtil.getColumnIndexOrThrow(_cursor, "hadBtcCny");
                    final int _cursorIndexOfHadBtcRate = CursorUtil.getColumnIndexOrThrow(_cursor, "hadBtcRate");
                    final int _cursorIndexOfHadBWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "hadBWechat");
                    final int _cursorIndexOfKol = CursorUtil.getColumnIndexOrThrow(_cursor, "kol");
                    final int _cursorIndexOfInvitersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "invitersCount");
                    final int _cursorIndexOfInviterName = CursorUtil.getColumnIndexOrThrow(_cursor, "inviterName");
                    final int _cursorIndexOfInvitation = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation");
                    final int _cursorIndexOfShoppingOrderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingOrderCount");
                    final int _cursorIndexOfWechatId = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatId");
                    final int _cursorIndexOfInviteAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteAvatarUrl");
                    final int _cursorIndexOfInviteWechatId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteWechatId");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfIsBindWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindWechat");
                    // The list is sized from the row count up front; an empty table yields an
                    // empty list, never null.
                    final List<User> _result = new ArrayList<User>(_cursor.getCount());
                    // moveToNext starts before the first row and returns false after the last, so
                    // each row is read exactly once, in the order the cursor gives.
                    while (_cursor.moveToNext()) {
                        final User _item;
                        final int _tmpId;
                        // id and createdAt are read with getInt, while the write side bound them
                        // with bindLong.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                        final String _tmpMixinId;
                        // getString returns null for a SQL NULL, so a null field written by
                        // bindNull comes back as null.
                        _tmpMixinId = _cursor.getString(_cursorIndexOfMixinId);
                        final String _tmpTaobaoName;
                        _tmpTaobaoName = _cursor.getString(_cursorIndexOfTaobaoName);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        final String _tmpAvatarUrl;
                        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        final String _tmpFrom;
                        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                        final int _tmpLatestAgreement;
                        _tmpLatestAgreement = _cursor.getInt(_cursorIndexOfLatestAgreement);
                        final int _tmpAgreementAccepted;
                        _tmpAgreementAccepted = _cursor.getInt(_cursorIndexOfAgreementAccepted);
                        final boolean _tmpIsBindMixin;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsBindMixin);
                        // Any nonzero stored value reads as true, so 1 gives true and 0 gives
                        // false, matching the 1/0 written by the adapters.
                        _tmpIsBindMixin = _tmp != 0;
                        final boolean _tmpIsBindTaobao;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBindTaobao);
                        _tmpIsBindTaobao = _tmp_1 != 0;
                        final boolean _tmpHasJdPosition;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHasJdPosition);
                        _tmpHasJdPosition = _tmp_2 != 0;
                        final boolean _tmpHasPddPosition;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfHasPddPosition);
                        _tmpHasPddPosition = _tmp_3 != 0;
                        final String _tmpBalance;
                        _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
                        final double _tmpPendingBalance;
                        // pendingBalance and hadBalance come back as doubles, matching the
                        // bindDouble calls on the write side.
                        _tmpPendingBalance = _cursor.getDouble(_cursorIndexOfPendingBalance);
                        final double _tmpHadBalance;
                        _tmpHadBalance = _cursor.getDouble(_cursorIndexOfHadBalance);
                        final int _tmpHadGuide;
                        _tmpHadGuide = _cursor.getInt(_cursorIndexOfHadGuide);
                        final String _tmpHadBtc;
                        // hadBtc is read as text, while the two columns after it are read as
                        // doubles, the same split the adapters use when writing.
                        _tmpHadBtc = _cursor.getString(_cursorIndexOfHadBtc);
                        final double _tmpHadBtcCny;
                        _tmpHadBtcCny = _cursor.getDouble(_cursorIndexOfHadBtcCny);
                        final double _tmpHadBtcRate;
                        _tmpHadBtcRate = _cursor.getDouble(_cursorIndexOfHadBtcRate);
                        final boolean _tmpHadBWechat;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfHadBWechat);
                        _tmpHadBWechat = _tmp_4 != 0;
                        final int _tmpKol;
                        _tmpKol = _cursor.getInt(_cursorIndexOfKol);
                        final int _tmpInvitersCount;
                        _tmpInvitersCount = _cursor.getInt(_cursorIndexOfInvitersCount);
                        final String _tmpInviterName;
                        _tmpInviterName = _cursor.getString(_cursorIndexOfInviterName);
                        final int _tmpInvitation;
                        _tmpInvitation = _cursor.getInt(_cursorIndexOfInvitation);
                        final int _tmpShoppingOrderCount;
                        _tmpShoppingOrderCount = _cursor.getInt(_cursorIndexOfShoppingOrderCount);
                        final String _tmpWechatId;
                        _tmpWechatId = _cursor.getString(_cursorIndexOfWechatId);
                        final String _tmpInviteAvatarUrl;
                        _tmpInviteAvatarUrl = _cursor.getString(_cursorIndexOfInviteAvatarUrl);
                        final String _tmpInviteWechatId;
                        _tmpInviteWechatId = _cursor.getString(_cursorIndexOfInviteWechatId);
                        final String _tmpEmail;
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        final int _tmpIsBindWechat;
                        // isBindWechat is read as a plain int, not converted to boolean, mirroring
                        // the direct bindLong used when writing it.
                        _tmpIsBindWechat = _cursor.getInt(_cursorIndexOfIsBindWechat);
                        // The 33 values are passed to the User constructor by position, so their
                        // order here must match that constructor's parameter order exactly;
                        // swapping two same-typed columns would compile but put each value in the
                        // wrong field.
                        _item = new User(_tmpId,_tmpCreatedAt,_tmpMixinId,_tmpTaobaoName,_tmpNickname,_tmpAvatarUrl,_tmpAreaCode,_tmpPhone,_tmpFrom,_tmpLatestAgreement,_tmpAgreementAccepted,_tmpIsBindMixin,_tmpIsBindTaobao,_tmpHasJdPosition,_tmpHasPddPosition,_tmpBalance,_tmpPendingBalance,_tmpHadBalance,_tmpHadGuide,_tmpHadBtc,_tmpHadBtcCny,_tmpHadBtcRate,_tmpHadBWechat,_tmpKol,_tmpInvitersCount,_tmpInviterName,_tmpInvitation,_tmpShoppingOrderCount,_tmpWechatId,_tmpInviteAvatarUrl,_tmpInviteWechatId,_tmpEmail,_tmpIsBindWechat);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in the finally block even if reading a column throws,
                    // so a failed emission does not leave it open.
                    _cursor.close();
                }
            }
        });
    }
}
