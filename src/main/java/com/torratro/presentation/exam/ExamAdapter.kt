/*
 * Shows exams in a RecyclerView, narrows them by subject and by live or practice kind, and passes
 * start, retake and view-result taps to an ExamInteractionListener. Callers give the full list to
 * addData, the subject map to updateSubjectNameIdMap and the list kind to setExamListType. Rows
 * only appear once getFilter().filter(...) has run, because the displayed list is filled only in
 * publishResults. While binding, each row compares the exam's start and end times with the current
 * clock to decide which of its three buttons is shown and what a tap does.
 */
package com.torratro.presentation.exam

import android.app.Dialog
import android.content.Context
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
import com.torratro.domain.models.Subject
import com.torratro.domain.models.old.Exam
import com.torratro.domain.utils.D
import com.torratro.domain.utils.U
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The filter's constraint is read as a subject id. A null or empty constraint keeps exams of every
 * subject.
 */
class ExamAdapter(private val examInteractionListener: ExamInteractionListener) : RecyclerView.Adapter<ExamAdapter.ExamViewHolder>(),
    Filterable {
    /**
     * Rows the adapter counts and binds. It is empty until a filter run has finished and is
     * replaced as a whole by publishResults.
     */
    private var examListFiltered: ArrayList<Exam> = ArrayList()
    /**
     * Unfiltered source list, which performFiltering reads. addData stores the caller's list
     * reference here.
     */
    private var examList: List<Exam> = ArrayList()
    /**
     * Subjects keyed by subject id, read in bind to fill the subject name of each row.
     */
    private var subjectHashMap: HashMap<String, Subject> = HashMap()

    /**
     * When true, filtering keeps non-practice exams; when false, it keeps practice exams.
     * isUpcomingExamList matters only when this is true: it keeps exams whose endsAt is still
     * ahead, and when false, those whose endsAt has passed.
     */
    private var isLiveExamList = true
    private var isUpcomingExamList = true

    /**
     * Every callback receives the exam at the holder's itemPosition at the time of the tap.
     */
    interface ExamInteractionListener {
        fun retakeExam(exam: Exam)
        fun startExam(exam: Exam)
        fun viewExamResult(exam: Exam)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_exam_item_two, parent, false)
        return ExamViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        // Positions past the end of the filtered list are not bound, so such a holder keeps
        // whatever it showed before.
        if (position < examListFiltered.size) holder.bind(position)
    }

    override fun getItemCount(): Int = examListFiltered.size

    /**
     * Only the source list is replaced here. The displayed rows change after the next filter run,
     * since examListFiltered is not touched.
     */
    fun addData(list: List<Exam>) {
        this.examList = list
        notifyDataSetChanged()
    }

    /**
     * Checks the unfiltered list, so this can return false while no row is displayed.
     */
    fun isEmpty() = examList.isEmpty()

    /**
     * Nothing is redrawn here. Existing rows pick up new subject names only when they are bound
     * again.
     */
    fun updateSubjectNameIdMap(subjectHashMap: HashMap<String, Subject>) {
        this.subjectHashMap = subjectHashMap
    }

    /**
     * Takes effect on the next filter run, because only performFiltering reads these flags.
     */
    fun setExamListType(isLive: Boolean, isUpcoming: Boolean) {
        this.isLiveExamList = isLive
        this.isUpcomingExamList = isUpcoming
    }

    inner class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Click listeners read examListFiltered[itemPosition] when tapped rather than when bound,
         * so a tap acts on whatever exam sits at that index then.
         */
        var itemPosition = 0
        private val title: TextView = view.findViewById(R.id.tv_title_value)
        private val subject: TextView = view.findViewById(R.id.tv_subject_name)
        private val group: TextView = view.findViewById(R.id.tv_group_value)
        private val question: TextView = view.findViewById(R.id.tv_question_value)
        private val duration: TextView = view.findViewById(R.id.tv_duration_value)
        private val date: TextView = view.findViewById(R.id.tv_date_value)
        private val time: TextView = view.findViewById(R.id.tv_time_value)
        private val startExamButton: Button = view.findViewById(R.id.btn_start_exam)
        private val retakeExamButton: Button = view.findViewById(R.id.btn_retake_exam)
        private val viewResultButton: Button = view.findViewById(R.id.btn_view_result)

        fun bind(position: Int) {
            itemPosition = position
            // The name is also written back into the exam object. When the id is not in the map,
            // the subject text is left unchanged, so a recycled row can still show the previous
            // exam's subject.
            val subject = subjectHashMap[examListFiltered[position].subjectId]
            if (subject != null) {
                examListFiltered[position].subjectName = subject.name
                this.subject.text = subject.name
            }
            this.title.text = examListFiltered[itemPosition].title
            this.group.text = examListFiltered[itemPosition].group
            this.question.text = examListFiltered[itemPosition].questionCount.toString()
            this.duration.text = examListFiltered[itemPosition].duration.toString()
            // Practice exams show only the date line; other exams show the date and the
            // examDuration text.
            if (examListFiltered[itemPosition].isPracticeExam) {
                time.visibility = View.GONE
                date.visibility = View.VISIBLE
                date.text = examListFiltered[itemPosition].examDate()
            } else {
                date.visibility = View.VISIBLE
                date.text = examListFiltered[itemPosition].examDate()
                time.visibility = View.VISIBLE
                time.text = examListFiltered[itemPosition].examDuration()
            }

            // startsAt is converted to epoch milliseconds and the duration, taken as minutes, is
            // added. For example, duration 45 adds 2,700,000 ms.
            val examStartTime = U.getLongFromTZ(examListFiltered[itemPosition].startsAt)
            val endTime: Long = Date(examStartTime + TimeUnit.MINUTES.toMillis(examListFiltered[itemPosition].duration.toLong())).time
            // A result is offered only when the user took part and either a submission time is
            // recorded (non-zero) or start plus duration is already in the past.
            if (examListFiltered[itemPosition].isParticipated
                && (examListFiltered[itemPosition].submittedAt != 0L || endTime < System.currentTimeMillis())) {
                date.visibility = View.GONE
                time.visibility = View.GONE
                viewResultButton.visibility = View.VISIBLE
                startExamButton.visibility = View.GONE
                viewResultButton.setOnClickListener { examInteractionListener.viewExamResult(examListFiltered[itemPosition]) }
                // Practice exams can be retaken after a confirmation dialog. The dialog shows the
                // exam instruction with its HTML converted to plain text, and only the confirm
                // action calls retakeExam.
                if (examListFiltered[itemPosition].isPracticeExam) {
                    retakeExamButton.visibility = View.VISIBLE
                    retakeExamButton.setOnClickListener {
                        val context = itemView.context
                        val title = itemView.context.getString(R.string.start_exam_instruction)
                        val message = examListFiltered[itemPosition].instruction
                        val okButtonText = itemView.context.getString(R.string.start_exam)
                        val cancel = itemView.context.getString(R.string.cancel_start_exam)
                        D.showDialog(context, title, Html.fromHtml(message).toString(), okButtonText, cancel,
                            object : D.DialogActor {
                                override fun onAction(dialog: Dialog) {
                                    dialog.dismiss()
                                    examInteractionListener.retakeExam(examListFiltered[itemPosition])
                                }
                            },
                            object : D.DialogActor {
                                override fun onAction(dialog: Dialog) {
                                    dialog.dismiss()
                                }
                            }, false)
                    }
                } else {
                    retakeExamButton.visibility = View.GONE
                }
            } else {
                // Exams without a qualifying participation get no retake or result button here.
                // The non-practice branch can still show the result button below once endsAt has
                // passed.
                retakeExamButton.visibility = View.GONE
                viewResultButton.visibility = View.GONE
                if (examListFiltered[itemPosition].isPracticeExam) {
                    date.visibility = View.GONE
                    time.visibility = View.GONE
                    // A practice exam whose start lies ahead shows its start time on the button,
                    // and a tap only shows a short toast with that time.
                    if (examStartTime > System.currentTimeMillis()) {
                        date.visibility = View.VISIBLE
                        startExamButton.text = itemView.context.getString(R.string.start_exam_time, U.getTimeInAmPmFromTZ(
                            examListFiltered[itemPosition].startsAt
                        ))
                        startExamButton.visibility = View.VISIBLE
                        startExamButton.setOnClickListener {
                            val context: Context = itemView.context
                            val message =
                                itemView.context.getString(R.string.start_exam_time_message,
                                    U.getTimeInAmPmFromTZ(examListFiltered[itemPosition].startsAt))
                            D.showToastShort(context, message)
                        }
                    } else {
                        // Once a practice exam has started, the button opens the instruction
                        // dialog, and confirming calls startExam.
                        date.visibility = View.GONE
                        startExamButton.visibility = View.VISIBLE
                        startExamButton.text = itemView.context.getString(R.string.start_exam)
                        startExamButton.setOnClickListener {
                            val context = itemView.context
                            val title = itemView.context.getString(R.string.start_exam_instruction)
                            val message = examListFiltered[itemPosition].instruction
                            val okButtonText = itemView.context.getString(R.string.start_exam)
                            val cancel = itemView.context.getString(R.string.cancel_start_exam)
                            D.showDialog(context, title, Html.fromHtml(message).toString(), okButtonText, cancel,
                                object : D.DialogActor {
                                    override fun onAction(dialog: Dialog) {
                                        dialog.dismiss()
                                        examInteractionListener.startExam(examListFiltered[itemPosition])
                                    }
                                },
                                object : D.DialogActor {
                                    override fun onAction(dialog: Dialog) {
                                        dialog.dismiss()
                                    }
                                }, false)
                        }
                    }
                } else {
                    // Non-practice exams are open until endsAt, parsed separately, rather than
                    // until start plus duration.
                    date.visibility = View.VISIBLE
                    time.visibility = View.VISIBLE
                    val examEndTime = U.getLongFromTZ(examListFiltered[itemPosition].endsAt)
                    // For example, with startsAt at 10:00, endsAt at 11:00 and the clock at 09:30,
                    // the button shows the start time and a tap gives a toast. At 10:15 the button
                    // opens the dialog. At 11:05 the result button is shown instead.
                    if (examEndTime > System.currentTimeMillis()) {
                        startExamButton.visibility = View.VISIBLE
                        if (examStartTime > System.currentTimeMillis()) {
                            startExamButton.text = itemView.context.getString(R.string.start_exam_time, U.getTimeInAmPmFromTZ(
                                examListFiltered[itemPosition].startsAt
                            ))
                            startExamButton.setOnClickListener {
                                val context: Context = itemView.context
                                val message =
                                    itemView.context.getString(R.string.start_exam_time_message,
                                        U.getTimeInAmPmFromTZ(examListFiltered[itemPosition].startsAt))
                                D.showToastShort(context, message)
                            }
                        } else {
                            startExamButton.text = itemView.context.getString(R.string.start_exam)
                            startExamButton.setOnClickListener {
                                val context = itemView.context
                                val title = itemView.context.getString(R.string.start_exam_instruction)
                                val message = examListFiltered[itemPosition].instruction
                                val okButtonText = itemView.context.getString(R.string.start_exam)
                                val cancel = itemView.context.getString(R.string.cancel_start_exam)
                                D.showDialog(context, title, HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), okButtonText, cancel,
                                    object : D.DialogActor {
                                        override fun onAction(dialog: Dialog) {
                                            dialog.dismiss()
                                            examInteractionListener.startExam(examListFiltered[itemPosition])
                                        }
                                    },
                                    object : D.DialogActor {
                                        override fun onAction(dialog: Dialog) {
                                            dialog.dismiss()
                                        }
                                    }, false)
                            }
                        }
                    } else {
                        // After endsAt, a non-practice exam shows the result button even without a
                        // recorded participation.
                        startExamButton.visibility = View.GONE
                        viewResultButton.visibility = View.VISIBLE
                        viewResultButton.setOnClickListener { examInteractionListener.viewExamResult(examListFiltered[itemPosition]) }
                    }
                }
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint becomes empty, which the subject check below treats as no
                // subject restriction.
                val filterSubjectId = constraint?.toString() ?: ""
                val filtered = ArrayList<Exam>().apply {
                    // This reads as (not practice) == isLiveExamList: live lists keep non-practice
                    // exams and other lists keep practice exams.
                    examList.filter { !it.isPracticeExam == isLiveExamList }
                        .filter { filterSubjectId.isEmpty() || it.subjectId == filterSubjectId }
                        .forEach {
                            // The current time is read for each exam. An exam whose endsAt equals
                            // the current millisecond goes to the non-upcoming list.
                            if (isLiveExamList) {
                                val endTime = U.getLongFromTZ(it.endsAt)
                                val currentTime = System.currentTimeMillis()
                                if (isUpcomingExamList && endTime > currentTime) {
                                    this.add(it)
                                } else if (!isUpcomingExamList && endTime <= currentTime) {
                                    this.add(it)
                                }
                            } else this.add(it)
                        }
                }
                // Only values is set on the results. publishResults reads values alone and never
                // reads count.
                return FilterResults().apply { values = filtered }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The filter runs performFiltering on a worker thread and builds a separate list
                // there; this assignment on the main thread is what the adapter
                // reads before notifyDataSetChanged. A null result leaves an empty list rather
                // than the previous one.
                examListFiltered = if (results?.values == null) ArrayList() else results.values as ArrayList<Exam>
                notifyDataSetChanged()
            }
        }
    }
}
