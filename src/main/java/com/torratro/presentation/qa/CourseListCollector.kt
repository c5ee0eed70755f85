/*
 * Rebuilds the fragment's course, subject and chapter caches from each non-empty course emission,
 * then refreshes its spinners. Every subject goes into subjectData tagged with its course id, and
 * chapters are copied with their subject id, so later lookups can filter by parent. When the
 * fragment still asks for a preselected course and a course matches its non-empty courseID, that
 * course becomes the selection, its name is shown, and the request flag is cleared, so this
 * happens once.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.ChapterQA
import com.torratro.domain.models.CourseQA
import com.torratro.domain.models.SubjectQA
import kotlinx.coroutines.flow.FlowCollector

internal class CourseListCollector(private val fragment: QASectionFragment) : FlowCollector<List<CourseQA>> {
    override suspend fun emit(value: List<CourseQA>) {
        val courses = value
        // An empty list leaves the previous caches and spinners untouched.
        if (courses.isNotEmpty()) {
            fragment.courseList.clear()
            fragment.courseList.addAll(courses)
            fragment.coursesData.clear()
            fragment.subjectData.clear()
            fragment.chaptersData.clear()
            var selectedCourse: CourseQA? = null
            // Flatten courses into subject and chapter lists, remembering the preselected course
            fragment.courseList.forEach { course ->
                if (course.id == fragment.courseID && fragment.shouldFillSelectedCourse && fragment.courseID != "") {
                    // If several courses share the id, the last one in the list wins.
                    selectedCourse = course
                }
                fragment.coursesData.add(course)
                course.subjects.forEach { subject ->
                    if (subject.chapters.isNotEmpty()) {
                        // Chapters are rebuilt with the subject id so each can be traced back to
                        // its subject.
                        val chapters = ArrayList<ChapterQA>()
                        subject.chapters.forEach { chapter ->
                            chapters.add(ChapterQA(chapter.id, chapter.name, subject.id))
                        }
                        fragment.subjectData.add(
                            SubjectQA( chapters, subject.id, subject.name, course.id)
                        )
                        // chaptersData is rebuilt on each emission alongside subjectData.
                        fragment.chaptersData.addAll(chapters)
                    } else {
                        // Subjects without chapters are still listed, with an empty chapter list.
                        fragment.subjectData.add(
                            SubjectQA( emptyList(), subject.id, subject.name, course.id)
                        )
                    }
                }
            }

            selectedCourse?.let {
                if (fragment.shouldFillSelectedCourse) {
                    fragment.selectedCourse = it
                    fragment.binding.tvSelectCourse.text = it.name
                    fragment.binding.tvCourseName.text = it.name
                    fragment.binding.tvSelectCourse.alpha = 1f
                    fragment.shouldFillSelectedCourse = false
                    val subjectNamesOfSelectedCourse = ArrayList<String>()
                    fragment.subjectData.forEach { subject ->
                        if (subject.courseID == fragment.selectedCourse!!.id) {
                            subjectNamesOfSelectedCourse.add(subject.name)
                        }
                    }
                    subjectNamesOfSelectedCourse.add(0, "Select Subject")
                }
            }

            // Runs after the caches are filled, so the spinners see the new data.
            fragment.setupSpinners()
        }
    }
}
