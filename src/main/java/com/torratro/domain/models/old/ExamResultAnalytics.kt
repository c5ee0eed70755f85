/*
 * Holds one exam result row in the Room table exam_result, flattening a result record and its
 * embedded exam record into a single entity. The secondary constructor takes the result JSON first
 * and the exam JSON second, reading each column from the matching object. The exam's own _id is
 * stored in examId_id, so it does not clash with the result's _id, which is the primary key.
 */
package com.torratro.domain.models.old

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.torratro.domain.utils.U
import org.json.JSONObject

/**
 * Rows are keyed by the result's _id, so a result saved again with the same _id takes the place of
 * the earlier row under the DAO's REPLACE strategy.
 */
@Entity(tableName = "exam_result")
data class ExamResultAnalytics(
    @PrimaryKey
    val _id: String,
    val marksObtained: Double,
    val negativeMarks: Double,
    val publishedAt: Long,
    val submittedAt: Long,
    val withoutGPA: Double,
    val setCode: Double,
    val studentId: String,
    val groupId: String,
    val startsAt: Long,
    val updatedAt: String,
    val createdAt: String,
    val __v: Int,
    val gpaFactor: Int?,
    val rank: Int,

    // FROM EMBEDDED OBJECT
    val isPracticeExam: Boolean,
    val status: String,
    val isDeleted: Boolean,
    val examId_id: String,
    val title: String,
    val instruction: String,
    val courseId: String,
    val subjectId: String,
    val passMark: Int,
    val globalPoint: Int,
    val negativeMarkPerQuestion: Double,
    val totalMarks: Int
        ) {
    /**
     * The order of the arguments matters: json must be the result object and json2 the exam
     * object, since swapping them reads every column from the wrong source.
     */
    constructor(json: JSONObject, json2: JSONObject) : this(
            U.getStringJ(json, "_id"),
            U.getDoubleJ(json, "marksObtained"),
            U.getDoubleJ(json, "negativeMarks"),
            U.getLongJ(json, "publishedAt"),
            U.getLongJ(json, "submittedAt"),
            U.getDoubleJ(json, "withoutGPA"),
            U.getDoubleJ(json, "setCode"),
            U.getStringJ(json, "studentId"),
            U.getStringJ(json, "groupId"),
            U.getLongJ(json, "startsAt"),
            U.getStringJ(json, "updatedAt"),
            U.getStringJ(json, "createdAt"),
            U.getIntJ(json, "__v"),
            U.getIntJ(json, "gpaFactor"),
            U.getIntJ(json, "rank"),

            U.getBooleanJ(json2, "isPracticeExam"),
            U.getStringJ(json2, "status"),
            U.getBooleanJ(json2, "isDeleted"),
            U.getStringJ(json2, "_id"),
            U.getStringJ(json2, "title"),
            U.getStringJ(json2, "instruction"),
            U.getStringJ(json2, "courseId"),
            U.getStringJ(json2, "subjectId"),
            U.getIntJ(json2, "passMark"),
            U.getIntJ(json2, "globalPoint"),
            U.getDoubleJ(json2, "negativeMarkPerQuestion"),
            U.getIntJ(json2, "totalMarks")
    )
}
