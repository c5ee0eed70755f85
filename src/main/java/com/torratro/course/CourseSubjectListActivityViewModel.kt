/*
 * Fetches the subjects of a course over the network and publishes the outcome as a Resource
 * through LiveData, which the activity observes. getSubjects launches in viewModelScope, passes
 * the course id to Rester, and its callback builds Subject objects from the "data" array on a 200
 * response with a body, or publishes an error otherwise.
 */
package com.torratro.course

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torratro.api.Rester
import com.torratro.model.Resource
import com.torratro.model.Subject
import com.torratro.utils.Lg
import com.torratro.utils.U
import kotlinx.coroutines.launch
import org.json.JSONObject
import okhttp3.Headers

class CourseSubjectListActivityViewModel : ViewModel() {

    private val tag: String = CourseSubjectListActivityViewModel::class.java.simpleName
    private val _subjectList: MutableLiveData<Resource<List<Subject>>> = MutableLiveData()
    val subjectList: LiveData<Resource<List<Subject>>> get() = _subjectList

    fun getSubjects(context: Context, courseId: String) {
        viewModelScope.launch {
            Rester.execute(
                Rester.API.GET_SUBJECT_BY_COURSE_ID,
                arrayOf<Any>(courseId),
                Rester.ResterPack(context, { statusCode: Int, responseBody: JSONObject?, _: Headers? ->
                    if (statusCode == 200 && responseBody != null) {
                        val jsonA = U.getJSONArrayJ(responseBody, "data")
                        val list: MutableList<Subject> = ArrayList()
                        // An empty "data" array still produces a success, with an empty list.
                        for (i in 0 until jsonA.length()) {
                            list.add(Subject(jsonA.getJSONObject(i)))
                        }
                        _subjectList.value = Resource.success(list)
                        Lg.i(tag, " $tag Subjects found  ${list.size}")
                    } else {
                        // The error carries an empty message. The activity shows its own string
                        // resource instead.
                        _subjectList.value = Resource.error("")
                    }
                }))
        }
    }

}
