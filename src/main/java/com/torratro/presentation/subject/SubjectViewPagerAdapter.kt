/*
 * Supplies the three subject tabs to a ViewPager2 FragmentStateAdapter. Position 0 gives chapters,
 * 1 gives lectures, and every other index gives question solves. The adapter builds a new fragment
 * each time the pager asks for a position.
 */
package com.torratro.presentation.subject

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torratro.presentation.subject.chapter.ChapterFragment
import com.torratro.presentation.subject.lecture.LectureFragment
import com.torratro.presentation.subject.questionSolve.QuestionSolveFragment

class SubjectViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private var chapterFragment: ChapterFragment? = null
    private var lectureFragment: LectureFragment? = null
    private var questionSolveFragment: QuestionSolveFragment? = null
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // A new fragment is built on each request; the fields hold the latest instance.
            0 -> ChapterFragment().also { chapterFragment = it }
            1 -> LectureFragment().also { lectureFragment = it }
            else -> QuestionSolveFragment().also { questionSolveFragment = it }
        }
    }

    /**
     * Fixed at three pages, so the pager only requests positions 0 to 2, and position 2 reaches
     * the else branch.
     */
    override fun getItemCount(): Int = 3
}
