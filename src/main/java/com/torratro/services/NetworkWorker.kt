/*
 * Submits a finished exam to the server in the background and tells WorkManager whether to
 * succeed, retry or fail. doWork takes the exam and group IDs from the input, reads the stored
 * retry count for that exam, and gives up once the count reaches three. Otherwise
 * performNetworkRequest calls the finish-exam API and waits for its callback. It reports true only
 * on a 200 response, which also clears the local exam state. Each failed attempt stores a count
 * one higher under the same "WR_<examID>" key.
 */
package com.torratro.services

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.torratro.data.api.Rester
import com.torratro.domain.utils.C
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class NetworkWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    private var tryNumber = 0


    var examID = ""
    private var groupID = ""


    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Input is expected as "<examID>_<groupID>", so "12_7" gives examID "12" and groupID "7".
        // Without an underscore both IDs stay empty and tryNumber stays 0.
        val stringbyma = inputData.getString("retina_data") ?: ""

        if (stringbyma.contains("_")) {
            val WR_arr = stringbyma.split("_")
            examID = WR_arr[0]
            groupID = WR_arr[1]

            tryNumber = P.getRetryNumber(applicationContext, "WR_${WR_arr[0]}")
            Lg.d("__SUCWORK__",
                "tryNumber=" + tryNumber + " WR_arr[0] = WR_" + WR_arr[0]
            )
        }

        // The counter is reset to 0 before giving up, so a later run for the same exam starts
        // counting from zero.
        if (tryNumber >= 3) {
            P.setRetryNumber(applicationContext, "WR_${examID}", 0)
            Lg.d("__SUCWORK__", "\n\n\n\nFAILOURE LOH")
            return@withContext Result.failure()
        }

        val success = performNetworkRequest()

        return@withContext if (success) {
            Result.success()
        } else {
            // Increment the retry number and store it
            val newRetryNumber = tryNumber + 1

            // A stored count of 2 becomes 3 here, and the next run then fails at the limit check.
            P.setRetryNumber(applicationContext, "WR_${examID}", newRetryNumber)
            Result.retry()
        }
    }

    private suspend fun performNetworkRequest(): Boolean {
        var process = false
        // The await below suspends until the response callback completes this, or the second
        // callback does when it receives false.
        val answered = kotlinx.coroutines.CompletableDeferred<Unit>()
        runBlocking {
            Rester.execute(
                Rester.API.FINISH_EXAM,
                arrayOf(examID, groupID),
                Rester.ResterPack(
                    applicationContext,
                    { Code, JResult, Headers ->
                        Log.e("REMOTE_WORKER", "callFinishExamApi: $Code, $JResult")
                        // Only 200 counts as success: the stored exam IDs, answers and retry count
                        // are cleared, and the queued work for this exam is removed.
                        if (Code == 200) {
                            Log.e("__SUCWORK__", "callFinishExamApi: $Code, $JResult")
                            P.localExamSubmitted(applicationContext, examID)
                            P.setExamId(applicationContext, "")
                            P.setExamGroupId(applicationContext, "")
                            C.EXAM.EXAM_QUESTION_ANSWER_MAP.clear()
                            P.clearOfflineAnswers()
                            Lg.d("__SUCWORK__",
                                "62->WorkManager.getInstance(this) -> WorkInfo.State.SUCCEEDED"
                            )
                            P.setRetryNumber(applicationContext, "WR_${examID}", 0)

                            P.removeWork(applicationContext, examID)

                            process = true

                        } else {
                            process = false
                        }
                        answered.complete(Unit)
                    },
                    { if (!it) answered.complete(Unit) },
                    false
                )
            )
            answered.await()
        }
        // If the second callback ended the wait, process is still false here.
        return process
    }
}
