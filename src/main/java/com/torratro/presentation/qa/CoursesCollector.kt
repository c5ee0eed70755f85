/*
 * Receives course lists from a flow and rebuilds the fragment's course, subject and chapter lists
 * for the course whose id matches QASectionActivity.selectedCourseID. Once those lists are filled,
 * it calls setupSpinners. All state is held in the fragment's mutable lists, which this collector
 * clears and refills in place.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.ChapterQA
import com.torratro.domain.models.CourseQA
import com.torratro.domain.models.SubjectQA
import kotlinx.coroutines.flow.FlowCollector

internal class CoursesCollector(
    private val fragment: QANewFragment
) : FlowCollector<List<CourseQA>> {

    override suspend fun emit(value: List<CourseQA>) {
        // An empty emission is ignored entirely, so the earlier lists and spinners stay as they
        // were.
        if (value.isNotEmpty()) {
            fragment.courseList.clear()
            fragment.courseList.addAll(value)
            // The courses, subjects and chapters are cleared here, so each non-empty emission
            // replaces the earlier ones.
            fragment.coursesData.clear()
            fragment.subjectData.clear()
            fragment.chaptersData.clear()

            // Only courses matching the selected id contribute. If none match, all three lists
            // stay empty but setupSpinners still runs, and a duplicated matching id would be added
            // twice.
            fragment.courseList.forEach { course ->
                if (course.id == QASectionActivity.selectedCourseID) {
                    fragment.coursesData.add(course)

                    course.subjects.forEach { subject ->
                        if (subject.chapters.isNotEmpty()) {
                            // Each chapter is copied with subjectID set to its enclosing subject,
                            // so subject "s1" with chapters A and B yields ChapterQA(A, subjectID
                            // "s1") and ChapterQA(B, subjectID "s1").
                            val mappedChapters = subject.chapters.map { chapter ->
                                ChapterQA(
                                    id = chapter.id,
                                    name = chapter.name,
                                    subjectID = subject.id
                                )
                            }

                            // The same mapped list goes into the subject and into the flat
                            // chaptersData list, so both hold identical chapter entries.
                            fragment.subjectData.add(
                                SubjectQA(
                                    chapters = mappedChapters,
                                    id = subject.id,
                                    name = subject.name,
                                    courseID = course.id
                                )
                            )

                            fragment.chaptersData.addAll(mappedChapters)
                        } else {
                            // Subjects without chapters are still added to subjectData, with an
                            // empty chapter list, and add nothing to chaptersData.
                            fragment.subjectData.add(
                                SubjectQA(
                                    chapters = emptyList(),
                                    id = subject.id,
                                    name = subject.name,
                                    courseID = course.id
                                )
                            )
                        }
                    }
                }
            }
            fragment.setupSpinners()
        }
    }
}
