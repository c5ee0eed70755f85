/*
 * Builds a StudentId from a StudentIdDto, turning nulls into empty strings, or from a bare id
 * string with an empty name.
 */
@file:JvmName("StudentIdDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.StudentId

fun StudentIdDto.toStudentId(): StudentId{
    return StudentId(
        id = id?:"",
        name = name?:""
    )
}
fun String.toStudentId(): StudentId{
    return StudentId(
        id = this,
        name = ""
    )
}
