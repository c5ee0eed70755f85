/*
 * Shows each question list in the fragment's adapter, first toasting an empty result when a reload
 * was requested and then clearing that flag.
 */
package com.torratro.presentation.qa

import android.os.Handler
import android.os.Looper
import com.torratro.domain.models.Question
import com.torratro.domain.utils.Lg
import kotlinx.coroutines.flow.FlowCollector

internal class QuestionListCollector(private val fragment: QASectionFragment) : FlowCollector<List<Question>> {
    override suspend fun emit(value: List<Question>) {
        if (value.isEmpty() && fragment.requestedReload) {
            fragment.makeEmptyToast()
            fragment.requestedReload = false
        }
        fragment.adapter.differ.submitList(value)
        Lg.d("QuestiuonList", " Size = ${value.size}")
        fragment.adapter.notifyDataSetChanged()
        // After 200 ms on the main thread, scrolls the list back to the top so new results start
        // in view.
        Handler(Looper.getMainLooper()).postDelayed({
            fragment.binding.rvQuestions.scrollToPosition(0)
        }, 200)
    }
}
