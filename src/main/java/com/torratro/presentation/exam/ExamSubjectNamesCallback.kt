/*
 * Receives the subject-names response and fills the fragment's subject id-to-name map, while
 * hasSubjectNames records whether the last status was 200 or 409.
 */
package com.torratro.presentation.exam

import com.torratro.domain.utils.U

import okhttp3.Headers

import org.json.JSONObject

class ExamSubjectNamesCallback(val fragment: ExamFragment) : (Int, JSONObject?, Headers?) -> Unit {
    override fun invoke(code: Int, response: JSONObject?, headers: Headers?) {
        when (code) {
            200, 409 -> {
                fragment.hasSubjectNames = true

                val examCourseDtos = U.getJSONArrayJ(response!!, "data")
                val courses = examCourseDtos.toListOfExamCourseDto().map { it.toExamCourse() }

                // The map is cleared before it is refilled, so subjects missing from this response
                // are dropped, and a repeated id keeps the last name seen.
                fragment.subjectMap.clear()
                for (course in courses) {
                    for (subject in course.subjects) {
                        fragment.subjectMap[subject.id] = subject.name
                    }
                }
            }

            else -> {
                // The map is left as it was.
                fragment.hasSubjectNames = false
            }
        }
    }
}
