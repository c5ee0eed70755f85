package com.torratro.domain.models.old

import androidx.lifecycle.LiveData

/**
 * Access to stored exam result analytics. getAll returns LiveData, so observers see later inserts,
 * updates and deletes.
 */
interface ExamResultsAnalyticsDao {
    fun deleteAll()

    fun get(id: String): ExamResultAnalytics

    fun getAll(): LiveData<List<ExamResultAnalytics>>

    fun insert(examResultAnalytics: ExamResultAnalytics)

    fun insertAll(examResultAnalytics: List<ExamResultAnalytics>)

    fun update(examResultAnalytics: ExamResultAnalytics)
}
