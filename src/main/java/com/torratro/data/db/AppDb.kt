/*
 * A Room database holds two tables, live exam analytics and exam result analytics, behind one
 * lazily built instance per process. Callers get that instance from getDatabase and reach each
 * table through its DAO accessor. clearAllTables empties both tables on a worker thread and blocks
 * until the deletes finish.
 */
package com.torratro.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torratro.domain.models.old.ExamResultAnalytics
import com.torratro.domain.models.old.ExamResultsAnalyticsDao
import com.torratro.domain.models.old.LiveExamAnalytics
import com.torratro.domain.models.old.LiveExamAnalyticsDao
import kotlin.concurrent.thread

@Database(entities = [LiveExamAnalytics::class, ExamResultAnalytics::class], version = 1, exportSchema = false)
abstract class AppDb : RoomDatabase() {

    abstract fun liveExamAnalyticsDao(): LiveExamAnalyticsDao
    abstract fun examResultsAnalyticsDao(): ExamResultsAnalyticsDao

    companion object {
        /**
         * Volatile, so a thread that reads a non-null instance outside the lock sees the fully
         * built database.
         */
        @Volatile
        private var instance: AppDb? = null

        fun getDatabase(context: Context): AppDb =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one database.
                instance ?: buildDatabase(context).also { instance = it }
            }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context, AppDb::class.java, "local")
                .allowMainThreadQueries()
                .addMigrations()
                .fallbackToDestructiveMigration()
                .build()
    }

    fun destroyInstance() {
        instance = null
    }

    /**
     * Waits for the deletes to finish on their own thread, so a read straight after sees the
     * cleared tables.
     */
    override fun clearAllTables() {
        // thread() starts the new thread itself
        thread {
            liveExamAnalyticsDao().deleteAll()
            examResultsAnalyticsDao().deleteAll()
        }.join()
    }
}
