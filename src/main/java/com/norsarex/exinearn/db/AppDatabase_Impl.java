/*
 * Supplies the concrete database that Room's builder creates. createOpenHelper wraps a
 * RoomOpenHelper delegate whose callbacks run as SQLite creates, opens or drops the schema. Each
 * of those callbacks also forwards to any callbacks added on the builder. The same identity string
 * is written into room_master_table on creation and handed to RoomOpenHelper, which compares the
 * two when the database opens. The class also provides the invalidation tracker over both tables,
 * a wipe of all rows, and DAOs made on first use.
 */
package com.norsarex.exinearn.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norsarex.exinearn.db.entity.SearchHistoryDao;
import com.norsarex.exinearn.db.entity.SearchHistoryDao_Impl;
import com.norsarex.exinearn.db.entity.UserDao;
import com.norsarex.exinearn.db.entity.UserDao_Impl;

/**
 * Written by hand in the form room-compiler 2.2.x gives (the build runs no annotation processor):
 * Room.databaseBuilder loads it by name. Tables: user and searchHistory, schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile UserDao _userDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is schema version 1 and must match version = 1 on AppDatabase's @Database
    // annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Backticks quote every name, which is what lets the column `from`, an SQL keyword, exist;
        // the columns must match the User entity's fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `mixinId` TEXT, `taobaoName` TEXT, `nickname` TEXT, `avatarUrl` TEXT, `areaCode` TEXT, `phone` TEXT, `from` TEXT, `latestAgreement` INTEGER NOT NULL, `agreementAccepted` INTEGER NOT NULL, `isBindMixin` INTEGER NOT NULL, `isBindTaobao` INTEGER NOT NULL, `hasJdPosition` INTEGER NOT NULL, `hasPddPosition` INTEGER NOT NULL, `balance` TEXT, `pendingBalance` REAL NOT NULL, `hadBalance` REAL NOT NULL, `hadGuide` INTEGER NOT NULL, `hadBtc` TEXT, `hadBtcCny` REAL NOT NULL, `hadBtcRate` REAL NOT NULL, `hadBWechat` INTEGER NOT NULL, `kol` INTEGER NOT NULL, `invitersCount` INTEGER NOT NULL, `inviterName` TEXT, `invitation` INTEGER NOT NULL, `shoppingOrderCount` INTEGER NOT NULL, `wechatId` TEXT, `inviteAvatarUrl` TEXT, `inviteWechatId` TEXT, `email` TEXT, `isBindWechat` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // content is both the only column and the primary key, so each keyword is stored once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchHistory` (`content` TEXT NOT NULL, PRIMARY KEY(`content`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // The same string is passed to RoomOpenHelper below; the two must stay equal, because the
        // stored value is checked against it on open.
        _db.execSQL(RoomMasterTable.createInsertQuery("d1379040888f815d95114ffb9ddd3971"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `searchHistory`");
        // mCallbacks belongs to RoomDatabase and is null when the builder had no callbacks added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored on RoomDatabase and invalidation tracking is set up on it
        // before builder callbacks see it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, "d1379040888f815d95114ffb9ddd3971");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen by the builder makes the helper; the file is named by configuration.name,
    // which is exinearn.db as set in AppDatabase.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tables whose changes notify observers; a new table has to be listed here as well.
    return new InvalidationTracker(this, "user", "searchHistory");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, so callers have to run this on a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `searchHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: a full WAL checkpoint, then VACUUM to shrink the file.
      // VACUUM cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked: the volatile field lets later calls skip the lock, and the lock stops two
    // threads from creating two DAO instances.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    // Same lazy pattern as userDao, and it shares the lock on this database.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }
}
