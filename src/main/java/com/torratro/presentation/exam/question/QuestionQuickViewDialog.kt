/*
 * A dialog that shows every question in a five-column grid built on QuestionQuickViewAdapter, with
 * a close button. Callers use newInstance, which puts the list in the arguments bundle and stores
 * the listener in the companion. The setArguments override copies that list into the companion's
 * questionList, and onViewCreated hands that same list and listener to a new adapter. Since both
 * live in the companion, every instance shares them and the latest call wins.
 */
package com.torratro.presentation.exam.question

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.old.Question
import com.torratro.domain.utils.Lg
import com.torratro.notification.NotificationDialog
import com.torratro.presentation.exam.question.QuestionQuickViewAdapter.QuestionQuickInteractionListener

class QuestionQuickViewDialog : DialogFragment() {

    private lateinit var closeBtn: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var questionQuickViewAdapter: QuestionQuickViewAdapter

    /** A dialog rebuilt from saved state (newInstance not called) takes its host as the listener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? QuestionQuickInteractionListener)?.let { questionQuickInteractionListener = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features have to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(
            R.layout.layout_question_quick_view_fragment,
            null,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background lets only the layout's own shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        recyclerView = view.findViewById(R.id.list)
        recyclerView.setHasFixedSize(true)

        recyclerView.setItemViewCacheSize(20)
        // Five tiles per row: twelve questions lay out as rows of 5, 5 and 2.
        recyclerView.layoutManager = GridLayoutManager(requireActivity(), 5)

        questionQuickViewAdapter = QuestionQuickViewAdapter(questionQuickInteractionListener)
        recyclerView.adapter = questionQuickViewAdapter

        // The adapter gets the companion list object itself, so later clear and addAll calls in
        // setArguments change what it shows.
        questionQuickViewAdapter.addData(questionList)
        questionQuickViewAdapter.notifyDataSetChanged()

        closeBtn = view.findViewById(R.id.btn_close)
        closeBtn.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Runs whenever arguments are assigned, including from newInstance. A null bundle or a missing
     * key leaves the current list untouched.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        Lg.i(TAG, " ${NotificationDialog.TAG} setArguments ")
        if (args == null) {
            return
        }
        args.getParcelableArrayList<Question>(QUESTION_LIST_KEY)?.let {
            // The list is changed in place rather than replaced, so an adapter that already holds
            // it picks up the new contents.
            questionList.clear()
            questionList.addAll(it)

            // The adapter exists only after onViewCreated; before that, there is nothing to
            // refresh.
            if (::questionQuickViewAdapter.isInitialized) {
                Lg.i(TAG, " $TAG updating adapter ")
                questionQuickViewAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        val QUESTION_LIST_KEY = "question_list_key"

        val TAG = "QuestionQuickViewDialog"

        /**
         * One list shared by all instances of this dialog, filled only through setArguments.
         */
        private var questionList: ArrayList<Question> = arrayListOf()
        /**
         * Set by newInstance, and by onAttach when the host implements it (a dialog rebuilt from
         * saved state); otherwise onViewCreated would throw.
         */
        lateinit var questionQuickInteractionListener: QuestionQuickInteractionListener

        fun newInstance(
            listener: QuestionQuickInteractionListener,
            questionList: ArrayList<Question>
        ): QuestionQuickViewDialog {
            Lg.i(TAG, " $TAG newInstance ")
            val args = Bundle()
            args.putParcelableArrayList(QUESTION_LIST_KEY, questionList)

            val dialogFragment = QuestionQuickViewDialog()
            dialogFragment.arguments = args
            // The listener is stored in the companion rather than in the bundle, so each
            // newInstance call overwrites the one shared by every instance.
            questionQuickInteractionListener = listener

            return dialogFragment
        }
    }
}
