/*
 * Builds a Course from an org.json object by reading its string fields through U helpers. Each
 * subject name becomes a Subject with empty content lists, so names ["A", "B"] become subjects
 * with ids "1" and "2".
 */
@file:JvmName("CourseKt")

package com.torratro.domain.models

import com.torratro.domain.utils.U
import org.json.JSONObject

fun JSONObject.toCourse(): Course {
    val courseId = U.getStringJ(this, "_id")
    // the JSON only carries subject names, so ids are their 1-based positions
    val subjects = U.getStringListFromJSONArrayJ(this, "subjects")
        .mapIndexed { index, s -> Subject(
            id = (index+1).toString(),
            name = s,
            courseId = "",
            image = "",
            lectures = listOf(),
            questionSolves = listOf(),
            chapters = listOf()
        ) }
    val name = U.getStringJ(this, "name")
    val description = U.getStringJ(this, "description")
    val image = U.getStringJ(this, "image")

    // completePercent and completionDataBySubject keep their defaults of null and empty.
    return Course(
        id = courseId,
        subjects = subjects,
        name = name,
        description = description,
        image = image
    )

}
