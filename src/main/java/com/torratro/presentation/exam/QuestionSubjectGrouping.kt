/*
 * Lets Kotlin's Grouping operations, such as eachCount, group questions by subjectId straight from
 * the source, without first building a list.
 */
package com.torratro.presentation.exam

import com.torratro.domain.models.old.Question

internal class QuestionSubjectGrouping(private val source: Iterable<Question>) : Grouping<Question, Any?> {
    override fun sourceIterator(): Iterator<Question> {
        return source.iterator()
    }

    override fun keyOf(element: Question): Any? {
        return element.subjectId
    }

}
