/*
 * Gives the app one shared entry point to the local database, built through SingletonHolder from a
 * Context and holding a single AppDb. Each method forwards to a DAO, so live exam analytics and
 * exam result analytics can be inserted, read as LiveData, updated or deleted. The plain insert,
 * update, delete and clear calls run on the caller's thread. Only the two exam result insert
 * methods move their work off it.
 */
package com.torratro.db

import android.content.Context
import android.os.AsyncTask

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.lannefen.student.helpers.SingletonHolder
import com.torratro.model.ExamResultAnalytics
import com.torratro.model.LiveExamAnalytics

import kotlin.concurrent.thread

class DbRepo private constructor(context: Context) {

    companion object {
        @JvmField
        val REPO = SingletonHolder<DbRepo, Context>(::DbRepo)

        /**
         * Inserts only the first list passed to execute. Any exception is printed and not
         * rethrown, so callers never see the failure.
         */
        private class ExamResultsAnalyticsInsertionTask(val db: AppDb) : AsyncTask<List<ExamResultAnalytics>, Unit, Unit>() {
            override fun doInBackground(vararg topics: List<ExamResultAnalytics>) {
                try {
                    db.examResultsAnalyticsDao().insertAll(topics[0])
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val db = AppDb.getDatabase(context)


    // clear all tables
    fun clearAllTables(){
        db.clearAllTables()
    }

    fun insertLiveExamAnalytics(liveExamAnalytics: LiveExamAnalytics){
        db.liveExamAnalyticsDao().insert(liveExamAnalytics)
    }

    fun getLiveExamAnalytics(): LiveData<List<LiveExamAnalytics>> {
        return db.liveExamAnalyticsDao().getAll()
    }

    fun updateLiveExamAnalytics(liveExamAnalytics: LiveExamAnalytics) {
        db.liveExamAnalyticsDao().update(liveExamAnalytics)
    }

    fun deleteLiveExamAnalytics(){
        db.liveExamAnalyticsDao().deleteAll()
    }

    /**
     * Returns the already running task, so a caller can wait on it or cancel it.
     */
    fun insertExamResultsAnalyticsList(list: List<ExamResultAnalytics>): AsyncTask<List<ExamResultAnalytics>, Unit, Unit> {
        return ExamResultsAnalyticsInsertionTask(db).execute(list)
    }

    fun insertExamResultsAnalytics(examResultAnalytics: ExamResultAnalytics) {
        // Starts a new thread on every call. Nothing here catches errors, so a failing insert ends
        // only that thread.
        thread(start = true) {
            db.examResultsAnalyticsDao().insert(examResultAnalytics)
        }
    }

    // Only the stored results whose _id is the given one.
    fun getExamResultsAnalyticsById(id: String): LiveData<List<ExamResultAnalytics>>? {
        // Loads the whole table and filters it in memory on every change. When no row matches, the
        // result is an empty list, not null.
        return db.examResultsAnalyticsDao().getAll().map { list -> list.filter { it._id == id } }
    }

    fun getAllExamResultsAnalytics() =  db.examResultsAnalyticsDao().getAll()

    fun updateExamResultsAnalytics(examResultAnalytics: ExamResultAnalytics){
        db.examResultsAnalyticsDao().update(examResultAnalytics)
    }

}
