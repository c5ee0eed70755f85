package com.torratro.subject

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torratro.subject.chapter.ChapterFragment
import com.torratro.subject.lecture.LectureFragment
import com.torratro.subject.questionSolve.QuestionSolveFragment

/**
 * Three fixed pages: 0 is chapters, 1 is lectures, and any other position gives question solves.
 */
class SubjectViewPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    private var chapterFragment: ChapterFragment? = null
    private var lectureFragment: LectureFragment? = null
    private var questionSolveFragment: QuestionSolveFragment? = null

    override fun getItemCount(): Int = 3

    /**
     * A new fragment is created each time a position is requested; the cached references hold the
     * latest instance and live only as long as this adapter.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> ChapterFragment().also { chapterFragment = it }
        1 -> LectureFragment().also { lectureFragment = it }
        else -> QuestionSolveFragment().also { questionSolveFragment = it }
    }
}
