/*
 * Maps a parsed SubjectDtoQA into non-null domain models, replacing each null string with an empty
 * string and each null list with an empty list.
 */
package com.torratro.domain.models

import com.torratro.data.models.toChapterQA

/**
 * The chapters field always comes out empty here, even when the DTO has chapters; only toSubjectQA
 * carries them over.
 */
fun SubjectDtoQA.toSubject(): Subject{
    return Subject(
        id = this.id?:"",
        name = this.name?:"",
        image = this.image?:"",
        lectures = this.lectures?: emptyList(),
        chapters = emptyList(),
        courseId = this.courseId?:"",
        questionSolves = this.questionSolves?: emptyList()
    )
}

fun SubjectDtoQA.toSubjectQA(): SubjectQA{

    // A null chapter list and an empty one both give an empty list; otherwise each entry is
    // converted through toChapterQA.
    val chapter = this.chapters?.map {
        it.toChapterQA()
    }?: emptyList()

    return SubjectQA(
        chapters = chapter,
        id = this.id?:"",
        name = this.name ?:""
    )
}
