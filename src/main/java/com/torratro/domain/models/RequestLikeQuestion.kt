/*
 * Wraps a single non-null question ID in an immutable data class.
 */
package com.torratro.domain.models

data class RequestLikeQuestion(
    val questionId:String
)
