/*
 * Holds a student's subject choices for one exam, split into mandatory, compulsory optional and
 * optional lists.
 */
package com.torratro.presentation.exam

data class SegmentedExamSelection(
        val examId: String,
        val studentId: String,
        val mandatorySubjects: List<String>,
        val compulsoryOptionalSubjects: List<String>,
        val optionalSubjects: List<String>) {

}
