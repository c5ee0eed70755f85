/*
 * Shows exam results in a RecyclerView, one row per ExamResultAnalytics, filling in the name,
 * date, marks, rank and a pass or fail label, and hands a tapped row's item to the listener passed
 * in. addData swaps in a new list and redraws all rows. Each view holder stores the position it
 * last bound, so its click handler reads that item from the current list.
 */
package com.torratro.presentation.home.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.old.ExamResultAnalytics
import com.torratro.domain.utils.U

class HomeFragmentAdapter(private val homeFragmentInteractionListener: HomeFragmentAdapterInteractionListener) :
    RecyclerView.Adapter<HomeFragmentAdapter.HomeFragmentAdapterViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 and no rows appear until addData runs.
     */
    private var examResultAnalyticsList = ArrayList<ExamResultAnalytics>()
    interface HomeFragmentAdapterInteractionListener {
        fun proceedWithExamResultAnalytics(examResultAnalytics: ExamResultAnalytics)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFragmentAdapterViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_exam_result_item, parent, false)
        return HomeFragmentAdapterViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeFragmentAdapterViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = examResultAnalyticsList.size

    /**
     * Replaces the whole list rather than appending to it; notifyDataSetChanged rebinds every
     * visible row because no per-item change is reported.
     */
    fun addData(list: List<ExamResultAnalytics>) {
        examResultAnalyticsList = list as ArrayList<ExamResultAnalytics>
        notifyDataSetChanged()
    }

    inner class HomeFragmentAdapterViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val name: TextView = itemView.findViewById(R.id.tv_exam_name)
        private val date: TextView = itemView.findViewById(R.id.tv_exam_date)
        private val marks: TextView = itemView.findViewById(R.id.tv_exam_marks)
        private val state: TextView = itemView.findViewById(R.id.tv_exam_state)
        private val meritPosition: TextView = itemView.findViewById(R.id.tv_exam_position)
        /**
         * The last position passed to bind; the click handler reads it when tapped, not when
         * bound.
         */
        private var itemPosition: Int = 0

        @SuppressLint("SetTextI18n", "UseCompatLoadingForColorStateLists", "UseCompatTextViewDrawableApis")
        fun bind(position: Int) {
            itemPosition = position

            name.text =
                U.getStringEmptyChecked(examResultAnalyticsList[itemPosition].title, itemView.context)
            date.text = U.getTimeStrDayMonthYear(examResultAnalyticsList[itemPosition].startsAt)
            marks.text = examResultAnalyticsList[itemPosition].marksObtained.toString()
            // rank is turned into text first, so the empty check sees its string form.
            meritPosition.text =
                U.getStringEmptyChecked(examResultAnalyticsList[itemPosition].rank.toString(), itemView.context)
            // This compares a percentage score with passMark: 50 of 50 marks gives 100, which
            // passes a passMark of 40; 0 of 50 gives 0, which is below 40, so the row shows failed
            // in red.
            if ((examResultAnalyticsList[itemPosition].marksObtained / examResultAnalyticsList[itemPosition].totalMarks) * 100 < examResultAnalyticsList[itemPosition].passMark) {
                state.text = itemView.context.getString(R.string.exam_failed)
                state.setTextColor(ContextCompat.getColor(itemView.context, R.color.Red))
            } else {
                state.text = itemView.context.getString(R.string.exam_passed)
                state.setTextColor(ContextCompat.getColor(itemView.context, R.color.Green))
            }
            // Each bind sets a new listener over the old one, so a recycled row reports its
            // current item.
            itemView.setOnClickListener {
                homeFragmentInteractionListener.proceedWithExamResultAnalytics(examResultAnalyticsList[itemPosition])
            }
        }

    }
}
