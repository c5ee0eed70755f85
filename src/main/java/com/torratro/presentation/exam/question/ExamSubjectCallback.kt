/*
 * Handles an API reply only when the code is 200 and a body is present, reading the subjectId
 * string from its data object.
 */
package com.torratro.presentation.exam.question

import com.torratro.domain.utils.U
import okhttp3.Headers
import org.json.JSONObject

object ExamSubjectCallback : (Int, JSONObject?, Headers?) -> Unit {
    override fun invoke(code: Int, json: JSONObject?, headers: Headers?) {
        if (code == 200 && json != null) {
            val dataObj = U.getJSONObjectJ(json, "data")
            U.getStringJ(dataObj, "subjectId")
        }
    }

}
