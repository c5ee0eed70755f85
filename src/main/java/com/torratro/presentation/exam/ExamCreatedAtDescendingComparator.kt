/*
 * Orders exams newest first by createdAt.
 */
package com.torratro.presentation.exam

import com.torratro.domain.models.old.Exam

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class ExamCreatedAtDescendingComparator : Comparator<Exam> {
    override fun compare(o1: Exam, o2: Exam): Int {
        // The arguments are swapped so that the natural ascending order runs descending instead.
        return compareValues(o2.createdAt, o1.createdAt)
    }
}
