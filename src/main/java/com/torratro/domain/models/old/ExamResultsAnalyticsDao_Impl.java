/*
 * Stores ExamResultAnalytics objects in the exam_result SQLite table through Room and reads them
 * back. The constructor builds three reusable statements on the shared RoomDatabase: an
 * insert-or-replace adapter, an update-by-_id adapter and a statement that deletes every row. Each
 * write method runs its statement inside a transaction that is committed only if
 * setTransactionSuccessful is reached. Both readers turn each row into one ExamResultAnalytics
 * constructor call: get reads once for a single _id, and getAll loops over all rows behind a
 * LiveData that the invalidation tracker re-queries whenever exam_result changes.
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

/**
 * Implements ExamResultsAnalyticsDao against a single RoomDatabase; every field is final and set
 * once in the constructor, so each method works on the same adapters and statements.
 */
public final class ExamResultsAnalyticsDao_Impl implements ExamResultsAnalyticsDao {
  /**
   * Database that every statement, transaction and invalidation-tracker call goes through; the
   * adapters below are bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 27 entity fields to an INSERT OR REPLACE, so a row that clashes with an existing key
   * replaces the old row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<ExamResultAnalytics> __insertionAdapterOfExamResultAnalytics;

  /**
   * Rewrites every column of the row whose _id matches the entity; OR REPLACE means a unique-value
   * clash with another row removes that row rather than aborting the update.
   */
  private final EntityDeletionOrUpdateAdapter<ExamResultAnalytics> __updateAdapterOfExamResultAnalytics;

  /**
   * A single compiled DELETE that deleteAll borrows and hands back through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExamResultsAnalyticsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExamResultAnalytics = new EntityInsertionAdapter<ExamResultAnalytics>(__db) {
      @Override
      protected String createQuery() {
        // The placeholder order here fixes the bind indices below: a column added or moved must
        // change this list, both bind methods and both cursor readers together.
        return "INSERT OR REPLACE INTO `exam_result` (`_id`,`marksObtained`,`negativeMarks`,`publishedAt`,`submittedAt`,`withoutGPA`,`setCode`,`studentId`,`groupId`,`startsAt`,`updatedAt`,`createdAt`,`__v`,`gpaFactor`,`rank`,`isPracticeExam`,`status`,`isDeleted`,`examId_id`,`title`,`instruction`,`courseId`,`subjectId`,`passMark`,`globalPoint`,`negativeMarkPerQuestion`,`totalMarks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 27 in the column order above, using bindDouble, bindLong or
      // bindString to match each field's Java type.
      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final ExamResultAnalytics value) {
        // String fields are bound without a null check, unlike gpaFactor below, so callers must
        // supply non-null values for these columns on insert.
        stmt.bindString(1, value.get_id());
        stmt.bindDouble(2, value.getMarksObtained());
        stmt.bindDouble(3, value.getNegativeMarks());
        stmt.bindLong(4, value.getPublishedAt());
        stmt.bindLong(5, value.getSubmittedAt());
        stmt.bindDouble(6, value.getWithoutGPA());
        stmt.bindDouble(7, value.getSetCode());
        stmt.bindString(8, value.getStudentId());
        stmt.bindString(9, value.getGroupId());
        stmt.bindLong(10, value.getStartsAt());
        stmt.bindString(11, value.getUpdatedAt());
        stmt.bindString(12, value.getCreatedAt());
        stmt.bindLong(13, value.get__v());
        // gpaFactor is the only nullable field bound here: a null Integer becomes SQL NULL,
        // otherwise its int value is stored as a long, and the readers turn NULL back into null.
        if (value.getGpaFactor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getGpaFactor().intValue());
        }
        stmt.bindLong(15, value.getRank());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers treat any nonzero value as true.
        final int _tmp = value.isPracticeExam() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        stmt.bindString(17, value.getStatus());
        final int _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        stmt.bindString(19, value.getExamId_id());
        stmt.bindString(20, value.getTitle());
        stmt.bindString(21, value.getInstruction());
        stmt.bindString(22, value.getCourseId());
        stmt.bindString(23, value.getSubjectId());
        stmt.bindLong(24, value.getPassMark());
        stmt.bindLong(25, value.getGlobalPoint());
        stmt.bindDouble(26, value.getNegativeMarkPerQuestion());
        stmt.bindLong(27, value.getTotalMarks());
      }
    };
    // Same 27 bindings as the insert adapter, plus a 28th for the WHERE clause.
    this.__updateAdapterOfExamResultAnalytics = new EntityDeletionOrUpdateAdapter<ExamResultAnalytics>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `exam_result` SET `_id` = ?,`marksObtained` = ?,`negativeMarks` = ?,`publishedAt` = ?,`submittedAt` = ?,`withoutGPA` = ?,`setCode` = ?,`studentId` = ?,`groupId` = ?,`startsAt` = ?,`updatedAt` = ?,`createdAt` = ?,`__v` = ?,`gpaFactor` = ?,`rank` = ?,`isPracticeExam` = ?,`status` = ?,`isDeleted` = ?,`examId_id` = ?,`title` = ?,`instruction` = ?,`courseId` = ?,`subjectId` = ?,`passMark` = ?,`globalPoint` = ?,`negativeMarkPerQuestion` = ?,`totalMarks` = ? WHERE `_id` = ?";
      }

      // Indices 1 to 27 mirror the insert binding exactly, so the two bind methods must be changed
      // together.
      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final ExamResultAnalytics value) {
        stmt.bindString(1, value.get_id());
        stmt.bindDouble(2, value.getMarksObtained());
        stmt.bindDouble(3, value.getNegativeMarks());
        stmt.bindLong(4, value.getPublishedAt());
        stmt.bindLong(5, value.getSubmittedAt());
        stmt.bindDouble(6, value.getWithoutGPA());
        stmt.bindDouble(7, value.getSetCode());
        stmt.bindString(8, value.getStudentId());
        stmt.bindString(9, value.getGroupId());
        stmt.bindLong(10, value.getStartsAt());
        stmt.bindString(11, value.getUpdatedAt());
        stmt.bindString(12, value.getCreatedAt());
        stmt.bindLong(13, value.get__v());
        if (value.getGpaFactor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getGpaFactor().intValue());
        }
        stmt.bindLong(15, value.getRank());
        final int _tmp = value.isPracticeExam() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        stmt.bindString(17, value.getStatus());
        final int _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        stmt.bindString(19, value.getExamId_id());
        stmt.bindString(20, value.getTitle());
        stmt.bindString(21, value.getInstruction());
        stmt.bindString(22, value.getCourseId());
        stmt.bindString(23, value.getSubjectId());
        stmt.bindLong(24, value.getPassMark());
        stmt.bindLong(25, value.getGlobalPoint());
        stmt.bindDouble(26, value.getNegativeMarkPerQuestion());
        stmt.bindLong(27, value.getTotalMarks());
        // Index 28 fills WHERE `_id` = ? with the same _id bound at index 1, so the row is found
        // by its key and the key column is rewritten with its current value.
        stmt.bindString(28, value.get_id());
      }
    };
    // A DELETE with no WHERE clause removes every row of exam_result at once.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from exam_result";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row in its own transaction; if the adapter throws,
   * setTransactionSuccessful is skipped and the endTransaction in finally rolls the write back.
   */
  @Override
  public void insert(final ExamResultAnalytics examResultAnalytics) {
    // Throws if called from inside a suspending coroutine transaction, where these blocking calls
    // are not allowed; each write and get does the same check first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExamResultAnalytics.insert(examResultAnalytics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so a failure on any element also rolls back the
   * elements already inserted; an empty list commits with no rows changed.
   */
  @Override
  public void insertAll(final List<ExamResultAnalytics> examResultAnalytics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExamResultAnalytics.insert(examResultAnalytics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle runs the UPDATE for this entity; an _id that matches no row changes nothing and raises
   * no error, so this does not insert missing rows.
   */
  @Override
  public void update(final ExamResultAnalytics examResultAnalytics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfExamResultAnalytics.handle(examResultAnalytics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the table in one transaction; LiveData from getAll is then re-run and delivers an empty
   * list.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Borrows the compiled DELETE; the outer finally hands it back with release even if the
    // transaction throws, so the shared statement is never left checked out.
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

  /**
   * Returns an observable list rather than a snapshot; the query does not run here but when the
   * LiveData is observed, and again after each change to exam_result.
   */
  @Override
  public LiveData<List<ExamResultAnalytics>> getAll() {
    final String _sql = "SELECT * from exam_result";
    // The pooled query takes zero arguments; it is not released after a run, because the LiveData
    // re-runs the same query on each invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which changes trigger a re-query, and
    // false means the callable runs outside a transaction, on Room's query executor rather than
    // the caller's thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"exam_result"}, false, new Callable<List<ExamResultAnalytics>>() {
      @Override
      public List<ExamResultAnalytics> call() throws Exception {
        // Runs the query without copying the cursor and without a cancellation signal; the finally
        // below closes the cursor on every path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run, before the row loop;
          // getColumnIndexOrThrow throws if the table lacks a named column, as after a schema
          // change.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfMarksObtained = CursorUtil.getColumnIndexOrThrow(_cursor, "marksObtained");
          final int _cursorIndexOfNegativeMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "negativeMarks");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
          final int _cursorIndexOfSubmittedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "submittedAt");
          final int _cursorIndexOfWithoutGPA = CursorUtil.getColumnIndexOrThrow(_cursor, "withoutGPA");
          final int _cursorIndexOfSetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "setCode");
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfStartsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startsAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "__v");
          final int _cursorIndexOfGpaFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "gpaFactor");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfIsPracticeExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isPracticeExam");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfExamIdId = CursorUtil.getColumnIndexOrThrow(_cursor, "examId_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
          final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfPassMark = CursorUtil.getColumnIndexOrThrow(_cursor, "passMark");
          final int _cursorIndexOfGlobalPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "globalPoint");
          final int _cursorIndexOfNegativeMarkPerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "negativeMarkPerQuestion");
          final int _cursorIndexOfTotalMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMarks");
          // Pre-sized to the row count; an empty table yields an empty list, never null.
          final List<ExamResultAnalytics> _result = new ArrayList<ExamResultAnalytics>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ExamResultAnalytics _item;
            // Text columns and gpaFactor are checked with isNull and map SQL NULL to null, while
            // the primitive columns below are read directly with no null check.
            final String _tmp_id;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp_id = null;
            } else {
              _tmp_id = _cursor.getString(_cursorIndexOfId);
            }
            final double _tmpMarksObtained;
            _tmpMarksObtained = _cursor.getDouble(_cursorIndexOfMarksObtained);
            final double _tmpNegativeMarks;
            _tmpNegativeMarks = _cursor.getDouble(_cursorIndexOfNegativeMarks);
            final long _tmpPublishedAt;
            _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
            final long _tmpSubmittedAt;
            _tmpSubmittedAt = _cursor.getLong(_cursorIndexOfSubmittedAt);
            final double _tmpWithoutGPA;
            _tmpWithoutGPA = _cursor.getDouble(_cursorIndexOfWithoutGPA);
            final double _tmpSetCode;
            _tmpSetCode = _cursor.getDouble(_cursorIndexOfSetCode);
            final String _tmpStudentId;
            if (_cursor.isNull(_cursorIndexOfStudentId)) {
              _tmpStudentId = null;
            } else {
              _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final long _tmpStartsAt;
            _tmpStartsAt = _cursor.getLong(_cursorIndexOfStartsAt);
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final int _tmp__v;
            // __v, rank, passMark, globalPoint and totalMarks are read with getInt, although the
            // adapters bind them with bindLong.
            _tmp__v = _cursor.getInt(_cursorIndexOfV);
            final Integer _tmpGpaFactor;
            if (_cursor.isNull(_cursorIndexOfGpaFactor)) {
              _tmpGpaFactor = null;
            } else {
              _tmpGpaFactor = _cursor.getInt(_cursorIndexOfGpaFactor);
            }
            final int _tmpRank;
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            final boolean _tmpIsPracticeExam;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPracticeExam);
            // Any nonzero stored value reads as true, matching the 1 or 0 written by the adapters.
            _tmpIsPracticeExam = _tmp_1 != 0;
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_2 != 0;
            final String _tmpExamIdId;
            if (_cursor.isNull(_cursorIndexOfExamIdId)) {
              _tmpExamIdId = null;
            } else {
              _tmpExamIdId = _cursor.getString(_cursorIndexOfExamIdId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpInstruction;
            if (_cursor.isNull(_cursorIndexOfInstruction)) {
              _tmpInstruction = null;
            } else {
              _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
            }
            final String _tmpCourseId;
            if (_cursor.isNull(_cursorIndexOfCourseId)) {
              _tmpCourseId = null;
            } else {
              _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
            }
            final String _tmpSubjectId;
            if (_cursor.isNull(_cursorIndexOfSubjectId)) {
              _tmpSubjectId = null;
            } else {
              _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            }
            final int _tmpPassMark;
            _tmpPassMark = _cursor.getInt(_cursorIndexOfPassMark);
            final int _tmpGlobalPoint;
            _tmpGlobalPoint = _cursor.getInt(_cursorIndexOfGlobalPoint);
            final double _tmpNegativeMarkPerQuestion;
            _tmpNegativeMarkPerQuestion = _cursor.getDouble(_cursorIndexOfNegativeMarkPerQuestion);
            final int _tmpTotalMarks;
            _tmpTotalMarks = _cursor.getInt(_cursorIndexOfTotalMarks);
            // The arguments follow the constructor's parameter order, which matches the column
            // order; a change to that constructor needs this call and the one in get updated
            // together.
            _item = new ExamResultAnalytics(_tmp_id,_tmpMarksObtained,_tmpNegativeMarks,_tmpPublishedAt,_tmpSubmittedAt,_tmpWithoutGPA,_tmpSetCode,_tmpStudentId,_tmpGroupId,_tmpStartsAt,_tmpUpdatedAt,_tmpCreatedAt,_tmp__v,_tmpGpaFactor,_tmpRank,_tmpIsPracticeExam,_tmpStatus,_tmpIsDeleted,_tmpExamIdId,_tmpTitle,_tmpInstruction,_tmpCourseId,_tmpSubjectId,_tmpPassMark,_tmpGlobalPoint,_tmpNegativeMarkPerQuestion,_tmpTotalMarks);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the pooled query back only when the callable itself is garbage-collected, since the
      // LiveData may run it many times and no single run can release it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup by _id on the caller's thread that returns null when no row matches; unlike
   * getAll it is a one-time read and does not follow later changes.
   */
  @Override
  public ExamResultAnalytics get(final String id) {
    final String _sql = "SELECT * from exam_result WHERE _id=?";
    // Takes a pooled query with one argument slot; the finally below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Fills the single ? with the requested id; argument indices start at 1.
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query at once, without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name before any row is read, in the same way as in
      // getAll.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMarksObtained = CursorUtil.getColumnIndexOrThrow(_cursor, "marksObtained");
      final int _cursorIndexOfNegativeMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "negativeMarks");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
      final int _cursorIndexOfSubmittedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "submittedAt");
      final int _cursorIndexOfWithoutGPA = CursorUtil.getColumnIndexOrThrow(_cursor, "withoutGPA");
      final int _cursorIndexOfSetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "setCode");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfStartsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startsAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "__v");
      final int _cursorIndexOfGpaFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "gpaFactor");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfIsPracticeExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isPracticeExam");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfExamIdId = CursorUtil.getColumnIndexOrThrow(_cursor, "examId_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
      final int _cursorIndexOfPassMark = CursorUtil.getColumnIndexOrThrow(_cursor, "passMark");
      final int _cursorIndexOfGlobalPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "globalPoint");
      final int _cursorIndexOfNegativeMarkPerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "negativeMarkPerQuestion");
      final int _cursorIndexOfTotalMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMarks");
      final ExamResultAnalytics _result;
      // moveToFirst returns false when nothing matched, which leads to a null result; if several
      // rows matched, only the first is read.
      if (_cursor.moveToFirst()) {
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOfId);
        }
        final double _tmpMarksObtained;
        _tmpMarksObtained = _cursor.getDouble(_cursorIndexOfMarksObtained);
        final double _tmpNegativeMarks;
        _tmpNegativeMarks = _cursor.getDouble(_cursorIndexOfNegativeMarks);
        final long _tmpPublishedAt;
        _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
        final long _tmpSubmittedAt;
        _tmpSubmittedAt = _cursor.getLong(_cursorIndexOfSubmittedAt);
        final double _tmpWithoutGPA;
        _tmpWithoutGPA = _cursor.getDouble(_cursorIndexOfWithoutGPA);
        final double _tmpSetCode;
        _tmpSetCode = _cursor.getDouble(_cursorIndexOfSetCode);
        final String _tmpStudentId;
        if (_cursor.isNull(_cursorIndexOfStudentId)) {
          _tmpStudentId = null;
        } else {
          _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
        }
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final long _tmpStartsAt;
        _tmpStartsAt = _cursor.getLong(_cursorIndexOfStartsAt);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final int _tmp__v;
        _tmp__v = _cursor.getInt(_cursorIndexOfV);
        final Integer _tmpGpaFactor;
        if (_cursor.isNull(_cursorIndexOfGpaFactor)) {
          _tmpGpaFactor = null;
        } else {
          _tmpGpaFactor = _cursor.getInt(_cursorIndexOfGpaFactor);
        }
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        final boolean _tmpIsPracticeExam;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPracticeExam);
        _tmpIsPracticeExam = _tmp != 0;
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final boolean _tmpIsDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_1 != 0;
        final String _tmpExamIdId;
        if (_cursor.isNull(_cursorIndexOfExamIdId)) {
          _tmpExamIdId = null;
        } else {
          _tmpExamIdId = _cursor.getString(_cursorIndexOfExamIdId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpInstruction;
        if (_cursor.isNull(_cursorIndexOfInstruction)) {
          _tmpInstruction = null;
        } else {
          _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final String _tmpSubjectId;
        if (_cursor.isNull(_cursorIndexOfSubjectId)) {
          _tmpSubjectId = null;
        } else {
          _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
        }
        final int _tmpPassMark;
        _tmpPassMark = _cursor.getInt(_cursorIndexOfPassMark);
        final int _tmpGlobalPoint;
        _tmpGlobalPoint = _cursor.getInt(_cursorIndexOfGlobalPoint);
        final double _tmpNegativeMarkPerQuestion;
        _tmpNegativeMarkPerQuestion = _cursor.getDouble(_cursorIndexOfNegativeMarkPerQuestion);
        final int _tmpTotalMarks;
        _tmpTotalMarks = _cursor.getInt(_cursorIndexOfTotalMarks);
        _result = new ExamResultAnalytics(_tmp_id,_tmpMarksObtained,_tmpNegativeMarks,_tmpPublishedAt,_tmpSubmittedAt,_tmpWithoutGPA,_tmpSetCode,_tmpStudentId,_tmpGroupId,_tmpStartsAt,_tmpUpdatedAt,_tmpCreatedAt,_tmp__v,_tmpGpaFactor,_tmpRank,_tmpIsPracticeExam,_tmpStatus,_tmpIsDeleted,_tmpExamIdId,_tmpTitle,_tmpInstruction,_tmpCourseId,_tmpSubjectId,_tmpPassMark,_tmpGlobalPoint,_tmpNegativeMarkPerQuestion,_tmpTotalMarks);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally means both happen on success,
      // on an exception and when no row is found.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists no type converters: every field is a String, number, boolean or Integer, which the
   * statements bind and read directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
