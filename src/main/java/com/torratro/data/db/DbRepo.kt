/*
 * Routes reads and writes for the two analytics tables to the shared AppDb and its DAOs. Reads
 * return LiveData straight from the DAOs. Most writes run synchronously on the caller's thread.
 * List insertion goes through an AsyncTask and single result insertion through a new thread, so
 * those two calls return before the rows are stored.
 */
package com.torratro.data.db

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.torratro.domain.models.old.ExamResultAnalytics
import com.torratro.domain.models.old.LiveExamAnalytics
import com.torratro.helpers.SingletonHolder
import kotlin.concurrent.thread

class DbRepo private constructor(context: Context) {

    private val db: AppDb = AppDb.getDatabase(context)

    fun clearAllTables() {
        db.clearAllTables()
    }

    // Live Exam Analytics
    fun insertLiveExamAnalytics(liveExamAnalytics: LiveExamAnalytics) {
        db.liveExamAnalyticsDao().insert(liveExamAnalytics)
    }

    fun getLiveExamAnalytics(): LiveData<List<LiveExamAnalytics>> = db.liveExamAnalyticsDao().getAll()

    fun updateLiveExamAnalytics(liveExamAnalytics: LiveExamAnalytics) {
        db.liveExamAnalyticsDao().update(liveExamAnalytics)
    }

    fun deleteLiveExamAnalytics() {
        db.liveExamAnalyticsDao().deleteAll()
    }

    // Exam Results Analytics
    fun insertExamResultsAnalyticsList(list: List<ExamResultAnalytics>): AsyncTask<List<ExamResultAnalytics>, Unit, Unit> =
        ExamResultsAnalyticsInsertionTask(db).execute(list)

    /**
     * Does not wait for the insert, so a read issued straight after may not yet see the row.
     */
    fun insertExamResultsAnalytics(examResultAnalytics: ExamResultAnalytics) {
        // thread() starts the new thread itself
        thread { db.examResultsAnalyticsDao().insert(examResultAnalytics) }
    }

    /**
     * The stored rows whose _id is the given one, the key the DAO's get reads.
     */
    fun getExamResultsAnalyticsById(id: String): LiveData<List<ExamResultAnalytics>> =
        db.examResultsAnalyticsDao().getAll().map { list -> list.filter { it._id == id } }

    fun getAllExamResultsAnalytics(): LiveData<List<ExamResultAnalytics>> = db.examResultsAnalyticsDao().getAll()

    fun updateExamResultsAnalytics(examResultAnalytics: ExamResultAnalytics) {
        db.examResultsAnalyticsDao().update(examResultAnalytics)
    }

    companion object {
        /**
         * The constructor is private, so DbRepo instances come from this holder, which is given
         * the constructor reference.
         */
        val REPO = SingletonHolder(::DbRepo)

        // AsyncTask for exam results analytics insertion
        private class ExamResultsAnalyticsInsertionTask(val db: AppDb) :
            AsyncTask<List<ExamResultAnalytics>, Unit, Unit>() {
            override fun doInBackground(vararg topics: List<ExamResultAnalytics>) {
                try {
                    // Only the first vararg list is inserted. Any exception is printed and
                    // swallowed, so the caller gets no signal that the insert failed.
                    db.examResultsAnalyticsDao().insertAll(topics[0])
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }
}
