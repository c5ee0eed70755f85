/*
 * Converts a like DTO to LikeQuestion, treating a missing isLiked as false.
 */
@file:JvmName("LikeQuestionDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.LikeQuestion

fun LikeQuestionDto.toLikeQuestion() = LikeQuestion(isLiked ?: false)
