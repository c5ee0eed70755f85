/*
 * When told the device is offline, this schedules a one-time NetworkWorker job that WorkManager
 * holds until a connected network is available, then closes the activity. A true argument does
 * nothing.
 */
package com.torratro.presentation.exam.question

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.torratro.services.NetworkWorker

class FinishExamConnectionCallback(private val activity: QuestionActivity) : (Boolean) -> Unit {
    override fun invoke(isConnected: Boolean) {
        if (!isConnected) {
            WorkManager.getInstance(activity)
                .enqueue(
                    OneTimeWorkRequest
                        .Builder(NetworkWorker::class.java)
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .build()
                )
            // The activity closes right after enqueueing, without waiting for the job to run.
            activity.finish()
        }
    }

}
