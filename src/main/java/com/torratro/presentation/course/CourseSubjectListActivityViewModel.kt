/*
 * Fetches the subjects of one course through Rester and publishes them as a Resource on
 * subjectList, which observers read. getSubjects starts the request in viewModelScope, so the work
 * is tied to the view model's lifetime. The callback turns a 200 response with a body into a
 * success list and anything else into an error.
 */
package com.torratro.presentation.course

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torratro.data.api.Rester
import com.torratro.domain.models.Subject
import com.torratro.domain.models.old.Resource
import com.torratro.domain.models.toSubject
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import kotlinx.coroutines.launch

class CourseSubjectListActivityViewModel: ViewModel() {
    private val tag = "CourseSubjectListActivityViewModel"

    private val _subjectList = MutableLiveData<Resource<List<Subject>>>()
    val subjectList : LiveData<Resource<List<Subject>>> = _subjectList

    /**
     * Each call issues a new request, with courseId as the only argument. It overwrites
     * subjectList with whichever result comes back.
     */
    fun getSubjects(context: Context, courseId: String){
        viewModelScope.launch {
            Rester.execute(Rester.API.GET_SUBJECT_BY_COURSE_ID, arrayOf(courseId), Rester.ResterPack(context, { responseCode, result, headers ->
                if(responseCode == 200 && result != null){
                    val data = U.getJSONArrayJ(result, "data")
                    val subjects: MutableList<Subject> = mutableListOf()

                    // Items keep the order of the JSON array. An empty array still gives success
                    // with an empty list.
                    for(i in 0 until data.length()){
                        subjects.add(data.getJSONObject(i).toSubject())
                    }
                    _subjectList.value = Resource.success(subjects)
                    Lg.i(tag, " $tag Subjects found  ${subjects.size}")
                    Lg.d("HUNT_SUBJECTS", "Subjects found  ${subjects.size}\n\n\n")
                    for(i in subjects){
                        Lg.d("HUNT_SUBJECT", "Subject Details -> i")
                    }
                }else{
                    // Any code other than 200 ends here, and so does a null result even with code
                    // 200.
                    _subjectList.value = Resource.error("")
                }
            }))
        }
    }


}
