/*
 * Groups questions by subjectName for Kotlin's Grouping operations such as eachCount, and each
 * sourceIterator call starts a fresh pass over source.
 */
package com.torratro.presentation.exam.question

import com.torratro.domain.models.old.Question

class SubjectGrouping(private val source: Iterable<Question>) : Grouping<Question, Any?> {
    override fun keyOf(element: Question): Any? {
        return element.subjectName
    }

    override fun sourceIterator(): Iterator<Question> {
        return source.iterator()
    }

}
