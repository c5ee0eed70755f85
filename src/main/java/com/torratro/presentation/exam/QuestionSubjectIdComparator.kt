/*
 * Orders questions by ascending subjectId, and compareValues puts any null ids first.
 */
package com.torratro.presentation.exam

import com.torratro.domain.models.old.Question

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class QuestionSubjectIdComparator : Comparator<Question> {
    override fun compare(o1: Question, o2: Question): Int {
        return compareValues(o1.subjectId, o2.subjectId)
    }
}
