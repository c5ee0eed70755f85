/*
 * Pairs a question ID with a student ID; both may be null.
 */
package com.torratro.domain.models

data class RequestBookmark(
    val questionId:String?,
    val studentId:String?
)
