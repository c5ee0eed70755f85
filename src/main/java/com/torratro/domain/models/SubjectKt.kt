/*
 * Builds a Subject from a raw JSONObject, reading each field by key through U's helpers and the
 * three list fields through its JSON-array helper.
 */
package com.torratro.domain.models

import com.torratro.domain.utils.U
import org.json.JSONObject

/**
 * The course is read from key "courseId", not "course_id" as in SubjectDtoQA, and chapters stay a
 * string list here.
 */
fun JSONObject.toSubject(): Subject{

    return Subject(
        id = U.getStringJ(this,"_id"),
        image = U.getStringJ(this, "image"),
        name = U.getStringJ(this, "name"),
        courseId = U.getStringJ(this, "courseId"),
        lectures = U.getStringListFromJSONArrayJ(
            this,
            "lectures"
        ),
        chapters = U.getStringListFromJSONArrayJ(
            this,
            "chapters"
        ),
        questionSolves = U.getStringListFromJSONArrayJ(
            this, "questionSolves"
        )
    )
}
