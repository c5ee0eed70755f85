/*
 * Holds aggregate live-exam results as a Room row, with a constructor that maps server JSON keys
 * such as averageMarkObtained onto shorter property names.
 */
package com.torratro.domain.models.old

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.torratro.domain.utils.U.getDoubleJ
import com.torratro.domain.utils.U.getIntJ
import org.json.JSONObject

@Entity(tableName = "live_exam_analytics")
data class LiveExamAnalytics(
        @PrimaryKey(autoGenerate = false)
        val id: Int?,
        val avgMarks: Double,
        val maxMarks: Double,
        val minMark: Double,
        val totalMarksObtained : Double,
        val totalExam:Int,
        val passCount: Int,
        val totalMarks: Double,
        val failCount: Int
){
    @Ignore
    constructor(json:JSONObject) : this(
        null,
        getDoubleJ(json,"averageMarkObtained"),
        getDoubleJ(json,"maxMarkObtained"),
        getDoubleJ(json,"minMarkObtained"),
        getDoubleJ(json,"totalMarksObtained"),
        getIntJ(json,"totalExamCount"),
        getIntJ(json,"passCount"),
        getDoubleJ(json,"totalMarks"),
        getIntJ(json,"failCount")
    )
}
