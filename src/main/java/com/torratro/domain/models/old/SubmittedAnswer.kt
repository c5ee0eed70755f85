/*
 * Records one submitted answer, keyed by question, exam and group ids, with a timestamp and
 * extras.
 */
package com.torratro.domain.models.old

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code for every constructor property, including the mutable ones.
 */
@Parcelize
data class SubmittedAnswer(
    val questionId: String,
    val answerData: List<String>,
    val timestamp: Long,
    val extras: List<Extra>,
    var isDirty: Boolean,
    val examId: String,
    val groupId: String,
    val isPracticeExam : Boolean,
    var isTrueFalse: Boolean = false,
    var answer: List<String> = listOf(),
    var answerIndex: Int = 0
, ) : Parcelable
