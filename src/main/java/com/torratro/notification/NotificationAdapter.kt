package com.torratro.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.LayoutNotificationItemBinding
import com.torratro.domain.models.old.Notification
import com.torratro.domain.utils.U

/**
 * Rows of the notification dialog. Unseen rows show the status mark. A tap marks the row seen and
 * opens what it is about: an exam notification the previous exams, any other the Q&A question
 * whose id it carries. The delete icon deletes it.
 */
class NotificationAdapter(
    private val list: ArrayList<Notification>,
    private val listener: NotificationInteractionListener
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutNotificationItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutNotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val notificationId = item.notificationId
        with(holder.binding) {
            tvNotificationTitle.text = notificationId.type
            tvNotificationMessage.text = notificationId.message
            tvNotificationDate.text = U.getWeekDayMonthYearFromTZ(notificationId.createdAt)
            // INVISIBLE, not GONE, keeps the row layout the same whether the row is seen or not.
            ivNotificationStatus.visibility = if (item.isSeen) View.INVISIBLE else View.VISIBLE
            ivNotificationDelete.setOnClickListener { listener.notificationDelete(notificationId._id) }
            // Seen is reported only for unseen rows. Navigation happens either way.
            root.setOnClickListener {
                if (!item.isSeen) listener.notificationSeen(notificationId._id)
                val info = notificationId.info
                // Any "on" value that contains "exam", in any case, opens the previous exams. The
                // second argument is always true here.
                if (info.on.contains("exam", ignoreCase = true))
                    listener.navigateToExam(info.isPracticeExam, true)
                else if (info.id.isNotEmpty())
                    listener.navigateToQA(info.id)
            }
        }
    }
}
