/*
 * Holds the nullable liked state of a question as received.
 */
package com.torratro.data.models

data class LikeQuestionDto(
    val isLiked: Boolean?
)
