/*
 * Shows exams in a RecyclerView, each row with buttons to start, retake or view results, and
 * narrows the list through a Filter. The full list from addData is only the source; rows come from
 * examListFiltered, which changes only when a filter run publishes its results, so callers must
 * call getFilter().filter(...) after addData for new data to appear. setExamListType picks which
 * exams the filter keeps: scheduled exams split into upcoming or past by endsAt, or practice
 * exams. bind picks the visible fields and buttons from participation, submission and the current
 * time. Button clicks reach the host through ExamInteractionListener.
 */
package com.torratro.exam

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.torratro.R
import com.torratro.model.Exam
import com.torratro.model.Subject
import com.torratro.utils.D
import com.torratro.utils.D.DialogActor
import com.torratro.utils.U

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ExamAdapter(
        val examInteractionListener: ExamInteractionListener
) : RecyclerView.Adapter<ExamAdapter.ExamViewHolder>(), Filterable {

    /**
     * Unfiltered source list. addData stores the caller's list reference as given, and each filter
     * run reads from it.
     */
    private var examList: MutableList<Exam> = mutableListOf<Exam>()
    /**
     * The rows actually displayed; adapter positions index into it, and it is reassigned only in
     * publishResults.
     */
    var examListFiltered: ArrayList<Exam> = ArrayList()
    /**
     * Maps subjectId to Subject so bind can show each exam's subject name.
     */
    private var subjectHashMap: HashMap<String, Subject> = HashMap()
    /**
     * When true the filter keeps non-practice (scheduled) exams; when false it keeps practice
     * exams only.
     */
    private var isLiveExamList = true
    /**
     * Used only when isLiveExamList is true: true keeps exams whose endsAt is still ahead, false
     * keeps those already ended.
     */
    private var isUpcomingExamList = true

    /**
     * Holders are recycled, so bind sets the visibility of every view it uses on each path; click
     * lambdas read examListFiltered[itemPosition] when clicked, not when bound.
     */
    inner class ExamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_title_value)
        private val subject: TextView = itemView.findViewById(R.id.tv_subject_name)
        private val group: TextView = itemView.findViewById(R.id.tv_group_value)
        private val question: TextView = itemView.findViewById(R.id.tv_question_value)
        private val duration: TextView = itemView.findViewById(R.id.tv_duration_value)
        private val date: TextView = itemView.findViewById(R.id.tv_date_value)
        private val time: TextView = itemView.findViewById(R.id.tv_time_value)
        var itemPosition: Int = 0
        private val startExamButton: Button = itemView.findViewById(R.id.btn_start_exam)
        private val retakeExamButton: Button = itemView.findViewById(R.id.btn_retake_exam)
        private val viewResultButton: Button = itemView.findViewById(R.id.btn_view_result)

        /**
         * Writes subjectName back into the Exam object, so the shared model is changed as a side
         * effect.
         */
        fun bind(position: Int) {
            itemPosition = position
            val subject: Subject? = subjectHashMap[examListFiltered[itemPosition].subjectId]
            // With no matching Subject the subject TextView is left as is, so a recycled row can
            // keep the previous exam's name.
            if (subject != null) {
                examListFiltered[itemPosition].subjectName = subject.name
                this.subject.text = subject.name
            }
            this.title.text = examListFiltered[itemPosition].title

            this.group.text = examListFiltered[itemPosition].group

            this.question.text = examListFiltered[itemPosition].questionCount.toString()

            this.duration.text = examListFiltered[itemPosition].duration.toString()

            // These date and time settings are only defaults; the branches below hide them again
            // for finished or practice exams.
            if (examListFiltered[itemPosition].isPracticeExam) {
                this.time.visibility = View.GONE
                this.date.visibility = View.VISIBLE
                this.date.text = examListFiltered[itemPosition].examDate()
            } else {
                this.date.visibility = View.VISIBLE
                this.date.text = examListFiltered[itemPosition].examDate()
                this.time.visibility = View.VISIBLE
                this.time.text = examListFiltered[itemPosition].examDuration()
            }
            // This condition is to check if the exam is started and submitted successfully, then only, the view result button will get visible.
            // The exam will be considered submitted if the submitted_at variable has a value or the exam time is over.
            val startTimeMills = U.getLongFromTZ(examListFiltered[itemPosition].startsAt)
            // End is start plus duration in minutes: a 45-minute exam starting at 10:00 ends at
            // 10:45, and after 10:45 a participated exam counts as finished even if submittedAt is
            // still 0.
            val endTimeMills = Date(startTimeMills + TimeUnit.MINUTES.toMillis(examListFiltered[itemPosition].duration)).time
            // Result mode: participated and either submitted or past the computed end. Date, time
            // and the start button are hidden.
            if (examListFiltered[itemPosition].isParticipated && (examListFiltered[itemPosition].submittedAt != 0L || endTimeMills < System.currentTimeMillis())) {
                this.date.visibility = View.GONE
                this.time.visibility = View.GONE
                this.viewResultButton.visibility = View.VISIBLE
                this.startExamButton.visibility = View.GONE
                viewResultButton.setOnClickListener {
                    examInteractionListener.viewExamResult(examListFiltered[itemPosition])
                }

                // Only practice exams can be retaken; retaking goes through the same instruction
                // dialog as starting.
                if (examListFiltered[itemPosition].isPracticeExam) {
                    this.retakeExamButton.visibility = View.VISIBLE
                    retakeExamButton.setOnClickListener {
                        // The instruction is parsed as HTML and then passed to D.showDialog as
                        // plain text via toString, so markup formatting is dropped.
                        val dialogMessage = Html.fromHtml(examListFiltered[itemPosition].instruction)
                        D.showDialog(
                                itemView.context,
                                itemView.context.getString(R.string.start_exam_instruction),
                                dialogMessage.toString(),
                                itemView.context.getString(R.string.start_exam),
                                itemView.context.getString(R.string.cancel_start_exam),
                                object : DialogActor {
                                    // Confirm dismisses the dialog first, then hands the exam at
                                    // the current itemPosition to retakeExam.
                                    override fun onAction(dialog: Dialog) {
                                        dialog.dismiss()
                                        examInteractionListener.retakeExam(examListFiltered[itemPosition])
                                    }
                                },
                                object : DialogActor {
                                    // Cancel only dismisses; no listener call is made.
                                    override fun onAction(dialog: Dialog) {
                                        dialog.dismiss()
                                    }
                                }, false)
                    }
                } else {
                    this.retakeExamButton.visibility = View.GONE
                }
            } else {
                // Not in result mode: retake and view-result start hidden and only the scheduled,
                // already-ended path shows view-result again.
                this.retakeExamButton.visibility = View.GONE
                this.viewResultButton.visibility = View.GONE
                // The condition to check whether the exam is practice exam or scheduled exam.
                if (examListFiltered[itemPosition].isPracticeExam) {
                    // Practice exam without a result: date and time are hidden first, and the date
                    // is shown again only while the start is still ahead.
                    this.date.visibility = View.GONE
                    this.time.visibility = View.GONE
                    // Start time still ahead: the button label carries the start time and a click
                    // only passes the start_exam_time_message string to D.showToastShort.
                    if (startTimeMills > System.currentTimeMillis()) {
                        this.date.visibility = View.VISIBLE
                        this.startExamButton.visibility = View.VISIBLE
                        this.startExamButton.text = itemView.context.getString(R.string.start_exam_time, U.getTimeInAmPmFromTZ(examListFiltered[itemPosition].startsAt))
                        startExamButton.setOnClickListener {
                            D.showToastShort(itemView.context, itemView.context.getString(R.string.start_exam_time_message, U.getTimeInAmPmFromTZ(examListFiltered[itemPosition].startsAt)))
                        }
                    } else {
                        // Start time reached: practice exams have no end check here, so they stay
                        // startable indefinitely.
                        this.date.visibility = View.GONE
                        this.startExamButton.visibility = View.VISIBLE
                        this.startExamButton.text = itemView.context.getString(R.string.start_exam)
                        startExamButton.setOnClickListener {
                            val dialogMessage = Html.fromHtml(examListFiltered[itemPosition].instruction)
                            D.showDialog(
                                    itemView.context,
                                    itemView.context.getString(R.string.start_exam_instruction),
                                    dialogMessage.toString(),
                                    itemView.context.getString(R.string.start_exam),
                                    itemView.context.getString(R.string.cancel_start_exam),
                                    object : DialogActor {
                                        override fun onAction(dialog: Dialog) {
                                            dialog.dismiss()
                                            // Confirm dismisses the dialog, then asks the host to
                                            // start the exam at the clicked row's current
                                            // position.
                                            examInteractionListener.startExam(examListFiltered[itemPosition])
                                        }
                                    },
                                    object : DialogActor {
                                        override fun onAction(dialog: Dialog) {
                                            dialog.dismiss()
                                        }
                                    }, false)
                        }
                    }
                } else {
                    // Scheduled exam without a result: it is open to join only while endsAt is
                    // still ahead.
                    this.date.visibility = View.VISIBLE
                    this.time.visibility = View.VISIBLE
                    val endTime = U.getLongFromTZ(examListFiltered[itemPosition].endsAt)
                    if (endTime > System.currentTimeMillis()) {
                        this.startExamButton.visibility = View.VISIBLE
                        // Before the start the button only shows the start-time message; between
                        // start and endsAt it opens the instruction dialog.
                        if (startTimeMills > System.currentTimeMillis()) {
                            this.startExamButton.text = itemView.context.getString(R.string.start_exam_time, U.getTimeInAmPmFromTZ(examListFiltered[itemPosition].startsAt))
                            startExamButton.setOnClickListener {
                                D.showToastShort(itemView.context, itemView.context.getString(R.string.start_exam_time_message, U.getTimeInAmPmFromTZ(examListFiltered[itemPosition].startsAt)))
                            }
                        } else {
                            this.startExamButton.text = itemView.context.getString(R.string.start_exam)
                            startExamButton.setOnClickListener {
                                val dialogMessage = HtmlCompat.fromHtml(examListFiltered[itemPosition].instruction, HtmlCompat.FROM_HTML_MODE_LEGACY)
                                D.showDialog(
                                        itemView.context,
                                        itemView.context.getString(R.string.start_exam_instruction),
                                        dialogMessage.toString(),
                                        itemView.context.getString(R.string.start_exam),
                                        itemView.context.getString(R.string.cancel_start_exam),
                                        object : DialogActor {
                                            override fun onAction(dialog: Dialog) {
                                                dialog.dismiss()
                                                examInteractionListener.startExam(examListFiltered[itemPosition])
                                            }
                                        },
                                        object : DialogActor {
                                            override fun onAction(dialog: Dialog) {
                                                dialog.dismiss()
                                            }
                                        }, false)
                            }
                        }
                    } else {
                        // endsAt has passed without participation: no start button, and
                        // view-result is offered anyway.
                        this.startExamButton.visibility = View.GONE
                        this.viewResultButton.visibility = View.VISIBLE
                        viewResultButton.setOnClickListener {
                            examInteractionListener.viewExamResult(examListFiltered[itemPosition])
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_exam_item_two, parent, false)
        return ExamViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Counts the filtered list, so the adapter shows zero rows until the first filter run
     * publishes.
     */
    override fun getItemCount() = examListFiltered.size

    @SuppressLint("NotifyDataSetChanged")
    fun addData(list: MutableList<Exam>) {
        examList = list
        notifyDataSetChanged()
    }

    /**
     * Replaces the map without notifying; rows already on screen keep their old names until
     * rebound.
     */
    fun updateSubjectNameIdMap(subjectHashMap: HashMap<String, Subject>) {
        this.subjectHashMap = subjectHashMap
    }

    /**
     * Only sets flags; they take effect on the next filter run.
     */
    fun setExamListType(isLive: Boolean, isUpcoming: Boolean) {
        isLiveExamList = isLive
        isUpcomingExamList = isUpcoming
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * performFiltering runs on the Filter's worker thread; the query is a subjectId to
             * match, and null or empty matches every subject.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence?.toString() ?: ""
                val filteredList = ArrayList<Exam>()
                // Keeps an exam when its kind matches the list type and, for a non-empty query,
                // its subjectId equals the query: with isLiveExamList true and query "s1",
                // practice exams and scheduled exams of "s2" are both dropped.
                val filteredExamList: MutableList<Exam> = this@ExamAdapter.examList.asSequence().filter {
                    !(!it.isPracticeExam != isLiveExamList || (charString.isNotEmpty() && it.subjectId != charString))
                }.toMutableList()
                // Second pass splits scheduled exams by endsAt against the current time; an exam
                // ending exactly now goes to the past list, never the upcoming one.
                for (exam in filteredExamList) {
                    if (isLiveExamList) {
                        val endTime: Long = U.getLongFromTZ(exam.endsAt)
                        val currentTime: Long = System.currentTimeMillis()
                        if (isUpcomingExamList && endTime > currentTime)
                            filteredList.add(exam)
                        else if (!isUpcomingExamList && endTime <= currentTime)
                            filteredList.add(exam)
                    } else {
                        // Practice lists are not split by time.
                        filteredList.add(exam)
                    }
                }

                // The filtered list is only handed to publishResults, which assigns it on the
                // main thread right before notifyDataSetChanged is called.
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Runs on the main thread; null results become an empty list, and the cast relies
                // on performFiltering always storing an ArrayList<Exam>.
                examListFiltered = (filterResults?.values ?: ArrayList<Exam>()) as ArrayList<Exam>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Implemented by the host; each method receives the Exam at the clicked row's position in
     * examListFiltered.
     */
    interface ExamInteractionListener {
        fun startExam(exam: Exam)
        fun retakeExam(exam: Exam)
        fun viewExamResult(exam: Exam)
    }
}
