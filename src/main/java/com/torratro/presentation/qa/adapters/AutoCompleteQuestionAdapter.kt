/*
 * Supplies question suggestions to an auto-complete field, matching each question's description
 * against a case-insensitive prefix. submitQuestions fills a master list and a visible list. The
 * filter searches only the master list, and publishResults rebuilds the visible list, which
 * getCount, getItem, getItemId and getView all read. When a suggestion is chosen, its description
 * is written into the field.
 */
package com.torratro.presentation.qa.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.torratro.domain.models.Question
import java.util.Locale

class AutoCompleteQuestionAdapter(private val context: Context,private val layoutId: Int) : ArrayAdapter<Question>(context, layoutId)  {

    /**
     * Visible list that publishResults rewrites; positions passed to the item methods index into
     * it.
     */
    private val questions:MutableList<Question> = mutableListOf()
    /**
     * Master copy that filtering always searches, so narrowing or widening the query never loses
     * questions; only submitQuestions changes it.
     */
    private val allQuestions:MutableList<Question> = mutableListOf()

    /**
     * Both lists are cleared before adding, so repeated calls replace rather than append entries.
     */
    fun submitQuestions(questions: List<Question>) {
        this.questions.clear()
        allQuestions.clear()
        this.questions.addAll(questions)
        allQuestions.addAll(questions)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // We supply the layout we want to inflate
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)

        val suggestion = this.questions[position]

        val textView = view.findViewById<TextView>(android.R.id.text1)
        // If the inflated layout has no android.R.id.text1 view, the row is returned without text.
        textView?.apply {
            text = suggestion.questionDescription
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }

        return view
    }

    override fun getCount(): Int {
        return this.questions.size
    }

    override fun getItem(position: Int): Question? {
        return this.questions[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the question's hash code, so questions with equal hashes share an id.
        return this.questions[position].hashCode().toLong()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Makes the field show the chosen question's description instead of the object's
             * toString.
             */
            override fun convertResultToString(resultValue: Any): String {
                val customObject = resultValue as Question
                return customObject.questionDescription
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // A null constraint leaves the results empty with count 0, which publishResults
                // treats as restoring the full list.
                constraint?.let {
                    val filteredSuggestions = mutableListOf<Question>()

                    for (suggestion in allQuestions) {
                        if (suggestion.questionDescription.toLowerCase(Locale.ROOT).startsWith(it.toString().toLowerCase(Locale.ROOT))) {
                            filteredSuggestions.add(suggestion)
                        }
                    }

                    filterResults.values = filteredSuggestions
                    filterResults.count = filteredSuggestions.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                questions.clear()
                if (results.count > 0) {
                    // Each element is type-checked because FilterResults.values is untyped.
                    for (suggestions in results.values as List<*>) {
                        if (suggestions is Question) {
                            questions.add(suggestions)
                        }
                    }
                    // let the adapter know about the updated list
                    notifyDataSetChanged()
                } else if (constraint == null) {
                    // no filter, add entire original list back in
                    questions.addAll(allQuestions)
                    // let the adapter know about the updated list
                    notifyDataSetInvalidated()
                }
            }
        }
    }
}
