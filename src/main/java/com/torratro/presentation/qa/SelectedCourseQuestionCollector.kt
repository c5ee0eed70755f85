/*
 * When a question's course id matches a cached course, that course becomes the fragment's
 * selection and its name is shown; questions from unknown courses change nothing.
 */
package com.torratro.presentation.qa

import com.torratro.domain.models.Question
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedCourseQuestionCollector(private val fragment: QASectionFragment) : FlowCollector<Question> {
    override suspend fun emit(value: Question) {
        // The any check ensures find returns non-null, so the later !! uses hold.
        if (fragment.coursesData.any { it.id == value.courseId }) {
            fragment.selectedCourse = fragment.coursesData.find { it.id == value.courseId }
            fragment.binding.tvSelectCourse.text = fragment.selectedCourse!!.name
            fragment.binding.tvSelectCourse.alpha = 1f
            fragment.binding.tvCourseName.text = fragment.selectedCourse!!.name
            val subjectNamesOfSelectedCourse = ArrayList<String>()
            fragment.subjectData.forEach { subject ->
                if (subject.courseID == fragment.selectedCourse!!.id) {
                    subjectNamesOfSelectedCourse.add(subject.name)
                }
            }
            subjectNamesOfSelectedCourse.add(0, "Select Subject")
        }
    }
}
