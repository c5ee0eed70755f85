/*
 * Carries one flag telling whether a question is liked.
 */
package com.torratro.domain.models

data class LikeQuestion(
    val isLiked:Boolean
)
