/*
 * Implements the search-history DAO over a RoomDatabase by building one statement adapter per
 * write operation in the constructor and reusing them on every call. Insert and clear-all are
 * wrapped in Completable.fromCallable, so the database is touched only on subscription. Delete and
 * update run synchronously on the calling thread. Each write sits in its own beginTransaction /
 * setTransactionSuccessful / endTransaction block, so an exception before the success mark rolls
 * it back. The read hands RxRoom a Callable that re-runs the query whenever the searchHistory
 * table is invalidated.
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
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  // Every adapter and shared statement below is bound to this handle, so the transactions opened
  // on it cover their writes.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  private final EntityDeletionOrUpdateAdapter<SearchHistory> __deletionAdapterOfSearchHistory;

  private final EntityDeletionOrUpdateAdapter<SearchHistory> __updateAdapterOfSearchHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // Only the content column is written. With OR REPLACE, a row that conflicts on its key is
        // replaced rather than failing the insert.
        return "INSERT OR REPLACE INTO `searchHistory` (`content`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        // A null content is bound as SQL NULL instead of being passed to bindString.
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by content text alone, so any stored row equal to the passed content is
        // removed, whichever object instance is given.
        return "DELETE FROM `searchHistory` WHERE `content` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
      }
    };
    this.__updateAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `searchHistory` SET `content` = ? WHERE `content` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        // Placeholder 1 is the SET value and placeholder 2 the WHERE value; both are filled from
        // the same getContent() result.
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
      }
    };
    // Compiled once per DAO; acquire and release hand it out so two callers running at the same
    // moment do not share one bound statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM searchHistory";
        return _query;
      }
    };
  }

  @Override
  public Completable insertSearchHistory(final SearchHistory searchHistory) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // insert() acquires and releases its compiled statement itself; the surrounding
          // transaction makes the single write atomic.
          __insertionAdapterOfSearchHistory.insert(searchHistory);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteSearchHistory(SearchHistory searchHistory) {
    // This method blocks the caller for the whole delete, so it must be called from a thread
    // allowed to do database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the affected row count, which is discarded here; a content not in the
      // table deletes nothing and raises no error.
      __deletionAdapterOfSearchHistory.handle(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSearchHistory(SearchHistory searchHistory) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total starts at 0 and takes the row count from handle(). For example, it is 1 when one
      // row has this content and 0 when none does.
      _total +=__updateAdapterOfSearchHistory.handle(searchHistory);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // statement goes back to the shared slot even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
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
  public Flowable<List<SearchHistory>> getSearchHistory() {
    final String _sql = "SELECT * FROM searchHistory";
    // The query has zero bind arguments. The pooled object lives as long as the Callable, which
    // releases it in finalize, because the Flowable may call call() many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells RxRoom which invalidations trigger a fresh call(), so each
    // insert, delete or clear on searchHistory emits a new list.
    return RxRoom.createFlowable(__db, new String[]{"searchHistory"}, new Callable<List<SearchHistory>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SearchHistory> call() throws Exception {
        // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looked up by name once per query run; this throws if the result has no content column.
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          // Pre-sized to the row count; an empty table yields an empty list, not null.
          final ArrayList<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchHistory _item;
            final String _tmpContent;
            // The explicit NULL check maps a NULL column to a SearchHistory with null content.
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            _item = new SearchHistory(_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so an exception while mapping rows does not leave the cursor open.
          _cursor.close();
        }
      }
    });
  }
}
