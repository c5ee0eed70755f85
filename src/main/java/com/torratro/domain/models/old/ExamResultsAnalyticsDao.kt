/*
 * Reads and writes ExamResultAnalytics rows in exam_result through Room; only getAll returns
 * LiveData that can be observed, while the other calls are plain blocking calls.
 */
package com.torratro.domain.models.old

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ExamResultsAnalyticsDao {
    @Query("DELETE from exam_result")
    fun deleteAll()

    @Query("SELECT * from exam_result WHERE _id=:id")
    fun get(id: String): ExamResultAnalytics

    @Query("SELECT * from exam_result")
    fun getAll(): LiveData<List<ExamResultAnalytics>>

    /**
     * REPLACE overwrites any row that already has the same _id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(examResultAnalytics: ExamResultAnalytics)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(examResultAnalytics: List<ExamResultAnalytics>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(examResultAnalytics: ExamResultAnalytics)
}
