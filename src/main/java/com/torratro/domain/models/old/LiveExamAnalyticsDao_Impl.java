/*
 * Stores and reads LiveExamAnalytics rows in the Room table live_exam_analytics by implementing
 * LiveExamAnalyticsDao. The constructor builds one insert adapter, one update adapter and one
 * shared delete statement, and every call reuses them. insert, update and deleteAll each run their
 * statement inside a begin/mark-successful/end transaction, so an exception rolls the change back.
 * getAll runs no query when called; it returns LiveData whose Callable reruns the SELECT when the
 * invalidation tracker reports a change to the table.
 */
package com.torratro.domain.models.old;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LiveExamAnalyticsDao_Impl implements LiveExamAnalyticsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiveExamAnalytics> __insertionAdapterOfLiveExamAnalytics;

  private final EntityDeletionOrUpdateAdapter<LiveExamAnalytics> __updateAdapterOfLiveExamAnalytics;

  /**
   * A single compiled DELETE statement that deleteAll borrows with acquire and hands back with
   * release on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LiveExamAnalyticsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveExamAnalytics = new EntityInsertionAdapter<LiveExamAnalytics>(__db) {
      @Override
      protected String createQuery() {
        // The nine placeholders are numbered 1 to 9 in column order, and bind must fill them in
        // that same order. OR REPLACE makes a row with an existing id overwrite that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `live_exam_analytics` (`id`,`avgMarks`,`maxMarks`,`minMark`,`totalMarksObtained`,`totalExam`,`passCount`,`totalMarks`,`failCount`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final LiveExamAnalytics entity) {
        // The id is a nullable Integer, so it is checked before binding; unboxing a null would
        // throw.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindDouble(2, entity.getAvgMarks());
        statement.bindDouble(3, entity.getMaxMarks());
        statement.bindDouble(4, entity.getMinMark());
        statement.bindDouble(5, entity.getTotalMarksObtained());
        // int counts are widened to long because SQLite statements bind integers only as long.
        statement.bindLong(6, entity.getTotalExam());
        statement.bindLong(7, entity.getPassCount());
        statement.bindDouble(8, entity.getTotalMarks());
        statement.bindLong(9, entity.getFailCount());
      }
    };
    this.__updateAdapterOfLiveExamAnalytics = new EntityDeletionOrUpdateAdapter<LiveExamAnalytics>(__db) {
      @Override
      protected String createQuery() {
        // There are ten placeholders: 1 to 9 are the SET values and 10 is the WHERE key. Both the
        // first and the tenth come from getId, so a row is matched and rewritten under its own id.
        return "UPDATE OR REPLACE `live_exam_analytics` SET `id` = ?,`avgMarks` = ?,`maxMarks` = ?,`minMark` = ?,`totalMarksObtained` = ?,`totalExam` = ?,`passCount` = ?,`totalMarks` = ?,`failCount` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final LiveExamAnalytics entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindDouble(2, entity.getAvgMarks());
        statement.bindDouble(3, entity.getMaxMarks());
        statement.bindDouble(4, entity.getMinMark());
        statement.bindDouble(5, entity.getTotalMarksObtained());
        statement.bindLong(6, entity.getTotalExam());
        statement.bindLong(7, entity.getPassCount());
        statement.bindDouble(8, entity.getTotalMarks());
        statement.bindLong(9, entity.getFailCount());
        // With a null id the clause becomes WHERE id = NULL, which matches no row in SQL, so the
        // update changes nothing.
        if (entity.getId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from live_exam_analytics";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LiveExamAnalytics liveExamAnalytics) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveExamAnalytics.insert(liveExamAnalytics);
      // This line is reached only if insert did not throw; otherwise endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LiveExamAnalytics liveExamAnalytics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and this method discards it; it is zero when no
      // row has this id.
      __updateAdapterOfLiveExamAnalytics.handle(liveExamAnalytics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The outer finally releases the statement even when the transaction throws, so the shared
    // statement is always returned.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LiveExamAnalytics>> getAll() {
    final String _sql = "SELECT * from live_exam_analytics";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names which table's changes retrigger the Callable. false means the query is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"live_exam_analytics"}, false, new Callable<List<LiveExamAnalytics>>() {
      @Override
      public List<LiveExamAnalytics> call() throws Exception {
        // false means the cursor is not copied into memory; null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if a
          // column is absent.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAvgMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "avgMarks");
          final int _cursorIndexOfMaxMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "maxMarks");
          final int _cursorIndexOfMinMark = CursorUtil.getColumnIndexOrThrow(_cursor, "minMark");
          final int _cursorIndexOfTotalMarksObtained = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMarksObtained");
          final int _cursorIndexOfTotalExam = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExam");
          final int _cursorIndexOfPassCount = CursorUtil.getColumnIndexOrThrow(_cursor, "passCount");
          final int _cursorIndexOfTotalMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMarks");
          final int _cursorIndexOfFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failCount");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<LiveExamAnalytics> _result = new ArrayList<LiveExamAnalytics>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LiveExamAnalytics _item;
            final Integer _tmpId;
            // A NULL id is kept as a null Integer rather than being read as 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final double _tmpAvgMarks;
            // The primitive columns have no null check, so a NULL value here is read as 0 or 0.0.
            _tmpAvgMarks = _cursor.getDouble(_cursorIndexOfAvgMarks);
            final double _tmpMaxMarks;
            _tmpMaxMarks = _cursor.getDouble(_cursorIndexOfMaxMarks);
            final double _tmpMinMark;
            _tmpMinMark = _cursor.getDouble(_cursorIndexOfMinMark);
            final double _tmpTotalMarksObtained;
            _tmpTotalMarksObtained = _cursor.getDouble(_cursorIndexOfTotalMarksObtained);
            final int _tmpTotalExam;
            _tmpTotalExam = _cursor.getInt(_cursorIndexOfTotalExam);
            final int _tmpPassCount;
            _tmpPassCount = _cursor.getInt(_cursorIndexOfPassCount);
            final double _tmpTotalMarks;
            _tmpTotalMarks = _cursor.getDouble(_cursorIndexOfTotalMarks);
            final int _tmpFailCount;
            _tmpFailCount = _cursor.getInt(_cursorIndexOfFailCount);
            // The constructor arguments follow the same order as the insert columns.
            _item = new LiveExamAnalytics(_tmpId,_tmpAvgMarks,_tmpMaxMarks,_tmpMinMark,_tmpTotalMarksObtained,_tmpTotalExam,_tmpPassCount,_tmpTotalMarks,_tmpFailCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same pooled query object is reused on every rerun, so it is released only when this
        // Callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * The list is empty because this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
