package com.torratro.domain.models.old

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/*
Segmented Exam meta data of a course
@totalSubjects: Total number of subjects
@totalQuestions: Total number of questions
@minimumCompulsoryOptionalSubjects: This much subjects out of compulsoryOptionalSubjects can hav questions to be attempted e.g. If Total of 6 units can have questions, Student can select and attempt questions of any 3 units.
@mandatorySubjects: These subjects will produce all questions that can be attempted by student
@compulsoryOptionalSubjects: These will produce questions, out of which student needs to select and attempt questions of any minimumCompulsoryOptionalSubjects subjects
@optionalSubjects: These subjects will produce questions that can be attempted by student if he needs
*/
@Parcelize
data class SegmentedExamDetails(
    var totalSubjects: Int,
    var totalQuestions: Int,
    var minimumCompulsoryOptionalSubjects: Int,
    var mandatorySubjects: List<SubjectMetaData>,
    var compulsoryOptionalSubjects: List<SubjectMetaData>,
    var optionalSubjects: List<SubjectMetaData>
) : Parcelable
