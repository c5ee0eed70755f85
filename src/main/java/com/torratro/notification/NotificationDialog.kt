/*
 * Shows notifications in a dialog and passes user actions to a NotificationInteractionListener.
 * newInstance puts the list into the arguments Bundle and stores the listener. Assigning the
 * arguments runs the setArguments override, which copies the list into the shared notificationList
 * and refreshes the adapter if the view already exists. onAttach may replace the listener with the
 * host context. onViewCreated builds the RecyclerView and its adapter over that same list and
 * wires the read-all and close buttons to the listener and to dismiss.
 */
package com.torratro.notification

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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.old.Notification
import com.torratro.domain.utils.Lg

class NotificationDialog : DialogFragment() {
	private lateinit var recyclerView: RecyclerView
	private lateinit var notificationAdapter: NotificationAdapter
	private lateinit var readAllBtn: Button
	private lateinit var closeBtn: Button

	/** A dialog rebuilt from saved state (newInstance not called) takes its host as the listener. */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		(context as? NotificationInteractionListener)?.let { notificationInteractionListener = it }
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		// The title feature must be requested before the dialog gets its content, so this runs
		// here. The !! calls mean the fragment has to be shown as a dialog with a window.
		dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
		return inflater.inflate(R.layout.layout_notification_fragment, null, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// With a transparent window background, the layout's own background shows instead of the
		// default dialog frame.
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

		recyclerView = view.findViewById(R.id.list)
		recyclerView.setHasFixedSize(true) // RecyclerView should have a fixed size
		recyclerView.setItemViewCacheSize(20)
		recyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
		recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

		// The adapter holds the shared list itself, so a later setArguments that clears and
		// refills it only needs notifyDataSetChanged.
		notificationAdapter = NotificationAdapter(notificationList, notificationInteractionListener)
		recyclerView.adapter = notificationAdapter

		readAllBtn = view.findViewById(R.id.btn_read_all)
		readAllBtn.setOnClickListener {
			// Only unseen items are sent. For example, three notifications with one seen give two
			// ids. If all are seen, an empty list is still passed.
			val list = notificationList.filter { !it.isSeen }.map { it.notificationId._id }
			notificationInteractionListener.notificationSeenAll(list)
		}
		closeBtn = view.findViewById(R.id.btn_close)
		closeBtn.setOnClickListener {
			dismiss()
		}
	}

	/**
	 * A null Bundle or a missing key leaves the current list unchanged.
	 */
	override fun setArguments(args: Bundle?) {
		super.setArguments(args)
		Lg.i(TAG, " $TAG setArguments ")
		args?.let {
			val list = it.getParcelableArrayList<Notification>(NOTIFICATION_LIST_KEY)
			list?.let {
				notificationList.clear()
				notificationList.addAll(it)
				// Before onViewCreated there is no adapter; it reads the filled list when it is
				// created.
				if (this::notificationAdapter.isInitialized) {
					Lg.i(TAG, " $TAG updating adapter ")
					notificationAdapter.notifyDataSetChanged()
				}
			}
		}
	}

	companion object {
		val NOTIFICATION_LIST_KEY = "list"
		val TAG = "NotificationDialog"
		/**
		 * These live in the companion object, so every NotificationDialog instance shares one list
		 * and one listener; the latest newInstance, onAttach or setArguments call wins.
		 */
		private var notificationList = ArrayList<Notification>()
		/**
		 * A button click throws if neither newInstance nor a listener host in onAttach has set
		 * this.
		 */
		private lateinit var notificationInteractionListener: NotificationInteractionListener

		fun newInstance(
			notificationInteractionListener: NotificationInteractionListener,
			notificationList: ArrayList<Notification>,
		): NotificationDialog {
			Lg.i(TAG, " $TAG newInstance ")
			val args = Bundle()
			args.putParcelableArrayList(NOTIFICATION_LIST_KEY, notificationList)
			val fragment = NotificationDialog()
			// This assignment runs the setArguments override above, which fills notificationList.
			fragment.arguments = args
			// The listener is not part of the arguments Bundle; a dialog rebuilt from saved state
			// gets its host activity in onAttach.
			this.notificationInteractionListener = notificationInteractionListener
			return fragment
		}
	}
}
