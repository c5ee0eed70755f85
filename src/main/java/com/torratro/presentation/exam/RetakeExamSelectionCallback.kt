/*
 * Turns the server's reply about a student's saved subject choices for a segmented exam into the
 * subject-selection screen. On a 200 or 409 reply it appends the saved subject ids from all three
 * arrays to the caller's list and fills the two Ref holders, so the caller and the click handlers
 * built here read the same selection state. If the fragment already has subject names, it builds
 * three labelled lists, binds one adapter per RecyclerView, sets the three instruction marks and
 * wires the start button. Otherwise it launches loadStudentCourseAndSubject with the same shared
 * state, and any other status code leaves the screen untouched.
 */
package com.torratro.presentation.exam

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONObject

/**
 * Used as a plain function value taking a status code, the parsed JSON body and the headers; the
 * constructor arguments are shared mutable holders, so writes made in invoke are seen by everyone
 * holding the same list and refs.
 */
class RetakeExamSelectionCallback(
    private val selectedSubIds: ArrayList<String>,
    private val hasPreviousSelection: Ref.BooleanRef,
    private val selectionResponse: Ref.ObjectRef<SelectionResponse?>,
    private val examFragment: ExamFragment,
    private val exam: Exam,
) : (Int, JSONObject?, Headers?) -> Unit {

    override fun invoke(code: Int, mainResp: JSONObject?, headers: Headers?) {

        Lg.d("__isSelected__", "mainResp -> $mainResp")

        // Only 200 and 409 are handled; for any other code nothing is parsed or shown, and
        // mainResp must be non-null on both handled codes because of the !! below.
        if (code == 200 || code == 409) {

            // The three arrays come from the same data object and are appended in the order
            // mandatory, compulsory-optional, optional; the list is not cleared first, so entries
            // the caller already added stay in front.
            val dataObj = U.getJSONObjectJ(mainResp!!, "data")
            val mandatory = U.getJSONArrayJ(dataObj, "mandatorySubjects")
            var i = 0
            // Each element is stored through toString(), so a numeric id becomes its text form and
            // can be matched against the String subjectId values further down.
            while (i < mandatory.length()) {
                selectedSubIds.add(mandatory[i].toString())
                i++
            }
            val compOpt = U.getJSONArrayJ(dataObj, "compulsoryOptionalSubjects")
            i = 0
            while (i < compOpt.length()) {
                selectedSubIds.add(compOpt[i].toString())
                i++
            }
            val optional = U.getJSONArrayJ(dataObj, "optionalSubjects")
            i = 0
            while (i < optional.length()) {
                selectedSubIds.add(optional[i].toString())
                i++
            }
            // A response with null data means no selection has been saved yet
            hasPreviousSelection.element =
                "{\"status\":\"200\",\"data\":null}" != mainResp.toString()
            // Parses the whole reply, not just data, into SelectionResponse, and only when a
            // previous selection exists; otherwise the holder is set to null.
            selectionResponse.element =
                if (hasPreviousSelection.element) {
                    Gson().fromJson(mainResp.toString(), SelectionResponse::class.java)
                } else {
                    null
                }
            Lg.d(
                "__isSelected__",
                "total selected ids = " + selectedSubIds.size
            )
            Lg.d(
                "__isSelected__",
                "hasPreviousSelection = " + hasPreviousSelection.element + ", selectionResponse ==  null = " + (selectionResponse.element == null)
            )
            // The three instruction texts match the three strike-through checks further down:
            // subject total, compulsory-optional minimum, question total. segmentedExamDetails
            // must be non-null here and in every later use.
            examFragment.updateText(
                "#1 - Total subjects  to select = " + exam.segmentedExamDetails!!.totalSubjects,
                "#2 - Select from Compulsory and Optional = " + exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects,
                "#3 - Total question required = " + exam.segmentedExamDetails!!.totalQuestions
            )
            // Selection mode and the selection layout are switched on before the branch, so they
            // are shown even while subject names are still being loaded.
            examFragment.isSelectionVisible = true
            examFragment.b.examList.visibility = View.GONE
            examFragment.b.subjectSelectionLayout.visibility = View.VISIBLE
            // Without subject names the lists cannot be labelled, so the work is handed to
            // loadStudentCourseAndSubject with the same shared state.
            if (examFragment.hasSubjectNames) {
                examFragment.b.examList.visibility = View.GONE
                examFragment.b.subjectSelectionLayout.visibility = View.VISIBLE
                // Each list keeps only subjects whose id is in subjectMap, in the order the exam
                // details list them; an id without a name is dropped and so is never counted or
                // submitted.
                val mandatoryList: MutableList<SubjectMetaData> = ArrayList()
                val compulsoryOptionalList: MutableList<SubjectMetaData> = ArrayList()
                val optionalList: MutableList<SubjectMetaData> = ArrayList()
                for (data in exam.segmentedExamDetails!!.mandatorySubjects) {
                    if (examFragment.subjectMap.containsKey(data.subjectId)) {
                        // Mandatory entries get true for both trailing constructor flags whatever
                        // the saved reply says, while the other two lists pass a computed fourth
                        // flag and false.
                        mandatoryList.add(
                            SubjectMetaData(
                                data.subjectId,
                                examFragment.subjectMap[data.subjectId]!!,
                                data.count,
                                true,
                                true
                            )
                        )
                    }
                }
                for (data in exam.segmentedExamDetails!!.compulsoryOptionalSubjects) {
                    if (examFragment.subjectMap.containsKey(data.subjectId)) {
                        // The fourth argument is true only when a previous selection was parsed
                        // and its ids include this subject; with no previous selection every entry
                        // starts false even if selectedSubIds already holds ids.
                        compulsoryOptionalList.add(
                            SubjectMetaData(
                                data.subjectId,
                                examFragment.subjectMap[data.subjectId]!!,
                                data.count,
                                if (selectionResponse.element == null) false else selectedSubIds.contains(
                                    data.subjectId
                                ),
                                false
                            )
                        )
                        // Logs the raw membership test, which can differ from the flag passed
                        // above when selectionResponse is null.
                        Lg.d(
                            "__isSelected__",
                            "Sub(" + examFragment.subjectMap[data.subjectId]!! + "), " + "isSelected(" + selectedSubIds.contains(
                                data.subjectId
                            ) + ")"
                        )
                    }
                }
                // Same rule as the compulsory-optional loop, applied to the optional subjects.
                for (data in exam.segmentedExamDetails!!.optionalSubjects) {
                    if (examFragment.subjectMap.containsKey(data.subjectId)) {
                        optionalList.add(
                            SubjectMetaData(
                                data.subjectId,
                                examFragment.subjectMap[data.subjectId]!!,
                                data.count,
                                if (selectionResponse.element == null) false else selectedSubIds.contains(
                                    data.subjectId
                                ),
                                false
                            )
                        )
                        Lg.d(
                            "__isSelected__",
                            "Sub(" + examFragment.subjectMap[data.subjectId]!! + "), " + "isSelected(" + selectedSubIds.contains(
                                data.subjectId
                            ) + ")"
                        )
                    }
                }
                // A new adapter is created for each list on every call and stored on the fragment;
                // the checks below and the start button read these fragment fields, so they see
                // these adapters until something replaces them.
                examFragment.rvOptional = SubjectSelectionAdapter()
                // requireContext throws if the fragment is not attached, so this branch needs the
                // callback to run while the fragment is attached.
                examFragment.b.rvOptional.layoutManager = LinearLayoutManager(
                    examFragment.requireContext()
                )
                examFragment.b.rvOptional.adapter = examFragment.rvOptional
                examFragment.rvCompulsory = SubjectSelectionAdapter()
                examFragment.b.rvCompulsory.layoutManager = LinearLayoutManager(
                    examFragment.requireContext()
                )
                examFragment.b.rvCompulsory.adapter = examFragment.rvCompulsory
                examFragment.rvCompulsoryOptional = SubjectSelectionAdapter()
                examFragment.b.rvCompulsoryOptional.layoutManager = LinearLayoutManager(
                    examFragment.requireContext()
                )
                examFragment.b.rvCompulsoryOptional.adapter =
                    examFragment.rvCompulsoryOptional
                // An empty list hides both its heading and its RecyclerView; a non-empty one is
                // submitted and notifyDataSetChanged also forces a full rebind. The mandatory list
                // below has no such toggle and is submitted even when empty.
                if (optionalList.size > 0) {
                    examFragment.b.txtOptional.visibility = View.VISIBLE
                    examFragment.b.rvOptional.visibility = View.VISIBLE
                    examFragment.rvOptional.differ.submitList(optionalList)
                    examFragment.rvOptional.notifyDataSetChanged()
                } else {
                    examFragment.b.txtOptional.visibility = View.GONE
                    examFragment.b.rvOptional.visibility = View.GONE
                }
                if (compulsoryOptionalList.size > 0) {
                    examFragment.b.txtCompulsoryAndOptional.visibility = View.VISIBLE
                    examFragment.b.rvCompulsoryOptional.visibility = View.VISIBLE
                    examFragment.rvCompulsoryOptional.differ.submitList(compulsoryOptionalList)
                    examFragment.rvCompulsoryOptional.notifyDataSetChanged()
                } else {
                    examFragment.b.txtCompulsoryAndOptional.visibility = View.GONE
                    examFragment.b.rvCompulsoryOptional.visibility = View.GONE
                }
                examFragment.rvCompulsory.differ.submitList(mandatoryList)
                examFragment.rvCompulsory.notifyDataSetChanged()
                // The optional and compulsory-optional lists get different click handler classes,
                // both sharing hasPreviousSelection with this callback; the mandatory adapter gets
                // no click listener here.
                examFragment.rvOptional.setOnItemClickListener(
                    SubjectSelectionClickHandler(
                        examFragment,
                        hasPreviousSelection,
                        exam
                    )
                )
                examFragment.rvCompulsoryOptional.setOnItemClickListener(
                    SubjectClickHandler(
                        examFragment,
                        hasPreviousSelection,
                        exam
                    )
                )
                //--Setting UI for selected
                if (examFragment.rvOptional.selectedCount + examFragment.rvCompulsory.selectedCount
                    + examFragment.rvCompulsoryOptional.selectedCount == exam.segmentedExamDetails!!.totalSubjects
                ) {
                    // Instruction 0 is struck through only when the three adapters' selected
                    // counts add up exactly to totalSubjects, e.g. 3 + 2 + 1 = 6 for a total of 6;
                    // a sum of 5 or 7 removes it.
                    examFragment.makeStrikeThrough(
                        examFragment.b.ivInstruction0,
                        examFragment.b.ivInstruction0S
                    )
                } else {
                    examFragment.removeStrikeThrough(
                        examFragment.b.ivInstruction0,
                        examFragment.b.ivInstruction0S
                    )
                }
                Lg.d(
                    "__EF__", "1502" + "rvCompulsoryOptional.getSelectedCount()" + examFragment.rvCompulsoryOptional.selectedCount
                            + " >= " + exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects
                            + "exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects"
                )
                // Instruction 1 uses >=, so selecting more compulsory-optional subjects than the
                // minimum still satisfies it; e.g. a minimum of 2 with 3 selected strikes it
                // through.
                if (examFragment.rvCompulsoryOptional.selectedCount >= exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects) {
                    Lg.d("__EF__", "1503" + "makeStrikeThrough(b.tvInstruction1)")
                    examFragment.makeStrikeThrough(
                        examFragment.b.ivInstruction1,
                        examFragment.b.ivInstruction1S
                    )
                } else {
                    Lg.d("__EF__", "1506" + "removeStrikeThrough(b.tvInstruction1)")
                    examFragment.removeStrikeThrough(
                        examFragment.b.ivInstruction1,
                        examFragment.b.ivInstruction1S
                    )
                }
                // Instruction 2 needs the summed subjectCountFromSelection of the three adapters
                // to match totalQuestions exactly, e.g. 40 + 30 + 30 = 100 for a total of 100.
                if (examFragment.rvOptional.subjectCountFromSelection + examFragment.rvCompulsory.subjectCountFromSelection + examFragment.rvCompulsoryOptional.subjectCountFromSelection == exam.segmentedExamDetails!!.totalQuestions) {
                    examFragment.makeStrikeThrough(
                        examFragment.b.ivInstruction2,
                        examFragment.b.ivInstruction2S
                    )
                } else {
                    examFragment.removeStrikeThrough(
                        examFragment.b.ivInstruction2,
                        examFragment.b.ivInstruction2S
                    )
                }
                // Setting the listener replaces any earlier one. On click the subject total is
                // rechecked using the full mandatory list size rather than its selected count, so
                // every mandatory subject counts as chosen; e.g. 3 mandatory + 2 + 1 passes a
                // total of 6. The compulsory-optional minimum is checked next, and only then is
                // the selection sent.
                examFragment.b.btnStartNow.setOnClickListener {
                    if (exam.segmentedExamDetails!!.totalSubjects != (examFragment.rvCompulsory.differ.currentList.size + examFragment.rvCompulsoryOptional.selectedCount + examFragment.rvOptional.selectedCount)
                    ) {
                        Toast.makeText(
                            examFragment.requireContext(),
                            "Please select total " + exam.segmentedExamDetails!!.totalSubjects + " subjects",
                            Toast.LENGTH_LONG
                        ).show()
                    } else if (exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects > examFragment.rvCompulsoryOptional.selectedCount) {
                        Toast.makeText(
                            examFragment.requireContext(),
                            "Please select at lease " + exam.segmentedExamDetails!!.minimumCompulsoryOptionalSubjects + " subjects form \"Compulsory & Optional\"",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // The id_name strings are built from the captured SubjectMetaData lists at
                        // click time, adding every mandatory entry without checking its flag,
                        // while SegmentedExamSelection below takes the adapters' selectedList
                        // values.
                        val selectedSubjects: MutableList<String> = ArrayList()
                        for (data in mandatoryList) {
                            selectedSubjects.add(data.subjectId + "_" + data.subjectName)
                        }
                        for (data in compulsoryOptionalList) {
                            if (data.isSelected) {
                                selectedSubjects.add(data.subjectId + "_" + data.subjectName)
                            }
                        }
                        for (data in optionalList) {
                            if (data.isSelected) {
                                selectedSubjects.add(data.subjectId + "_" + data.subjectName)
                            }
                        }
                        // The user id read through P is trimmed before it goes into the selection.
                        val selection = SegmentedExamSelection(
                            exam.examId,
                            P.getUserId(examFragment.requireContext()).trim(),
                            examFragment.rvCompulsory.selectedList,
                            examFragment.rvCompulsoryOptional.selectedList,
                            examFragment.rvOptional.selectedList
                        )
                        // Runs in the fragment's lifecycleScope, so the confirmation work is
                        // cancelled if the fragment's lifecycle is destroyed before it finishes.
                        examFragment.lifecycleScope.launch {
                            ConfirmSelectionCoroutine(selection,examFragment, exam, selectedSubjects)()
                        }
                    }
                }
            } else {
                Lg.d("__EF__", "________________NO SUB NAMNE")
                // loadStudentCourseAndSubject receives the exam together with the same list and
                // Ref holders filled above, not copies, so its changes are shared with this
                // callback's caller.
                examFragment.lifecycleScope.launch {
                    examFragment.loadStudentCourseAndSubject(exam, selectionResponse, selectedSubIds, hasPreviousSelection)
                }
            }
        }
    }
}
