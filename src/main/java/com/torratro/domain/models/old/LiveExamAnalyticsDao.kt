/*
 * Room access to the live_exam_analytics table. insert uses REPLACE, so a row with the same id is
 * overwritten rather than raising a conflict.
 */
package com.torratro.domain.models.old

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LiveExamAnalyticsDao{
    /**
     * Because of limit 1, the LiveData list holds zero or one element.
     */
    @Query("Select * from live_exam_analytics limit 1")
    fun getAll(): LiveData<List<LiveExamAnalytics>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(liveExamAnalytics: LiveExamAnalytics)

    @Query("DELETE from live_exam_analytics")
    fun deleteAll()

    @Update
    fun update(liveExamAnalytics: LiveExamAnalytics)
}
