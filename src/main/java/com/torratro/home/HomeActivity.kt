/*
 * Runs the main signed-in screen: a bottom navigation that swaps course, home or exam fragments
 * into one container, a side drawer filled from the student profile, and a notification icon with
 * an unseen-count badge. HomeActivityViewModel supplies progress and profile LiveData, and
 * initObserver turns each profile update into drawer text, a refreshed open notification dialog
 * and a badge count. The activity also serves as the notification dialog's listener: it forwards
 * seen and delete actions to the view model and switches to the exams tab on request. A local
 * broadcast makes the view model reload the profile. onCreate must build the binding, then the
 * view model, then the observers.
 */
package com.torratro.home

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.torratro.BaseActivity
import com.torratro.R
import com.torratro.api.Rester
import com.torratro.auth.LoginActivity
import com.torratro.course.CourseFragment
import com.torratro.databinding.ActivityHomeBinding
import com.torratro.exam.ExamFragment
import com.torratro.helpers.EncryptionDecryptionHelper
import com.torratro.home.fragments.HomeFragment
import com.torratro.model.Resource
import com.torratro.notification.NotificationDialog
import com.torratro.notification.NotificationInteractionListener
import com.torratro.utils.C
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.U
import com.torratro.views.ProgressDialogFragment
import java.util.Calendar
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity() , NotificationInteractionListener {

    companion object {
        private const val TAG = "HomeActivity"
        private const val TAG_HOME_FRAGMENT = "home"
        private const val TAG_COURSES_FRAGMENT = "courses"
        private const val TAG_EXAMS_FRAGMENT = "exams"
        /**
         * Kept in the companion, so it is shared by all instances and outlives this activity while
         * the class stays loaded. setFragments compares against it to choose between replace and
         * show, so a recreated activity starts from the last tab chosen.
         */
        private var currFrag= FragType.COURSES
        /**
         * Action for the local broadcast registered in onCreate; any in-app sender using this
         * action triggers a profile reload.
         */
        val  profileUpdateBroadcastReceiverTag  = "profileUpdateBroadcast"
    }

    private enum class FragType{
        HOME, COURSES, EXAMS
    }

    /**
     * Assigned only in initComponents; reading it before onCreate reaches that point throws,
     * because it is lateinit.
     */
    lateinit var vm : HomeActivityViewModel
        private set
    /**
     * Stays null until setBadgeDrawable first gets a nonzero count.
     */
    private var badgeDrawable: BadgeDrawable? = null
    private var notificationDialog: NotificationDialog? = null
    private var progressDialogFragment: ProgressDialogFragment? = null
    lateinit var b: ActivityHomeBinding

    /**
     * Fragments are created lazily by setFragments and reused on later switches.
     */
    private var  homeFragment : HomeFragment? = null
    private var courseFragment: CourseFragment? = null
    private var examFragment: ExamFragment? = null

    private val profileUpdateBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The intent's contents are ignored; the reloaded profile reaches the UI through the
            // vm.profile observer.
            vm.getProfile(context)
        }
    }
    override fun getLayoutResId() = b.root

    override fun onCreate(savedInstanceState: Bundle?) {
        // getLayoutResId reads b.root, so the binding is inflated before super.onCreate runs.
        b= ActivityHomeBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        initComponents()
        initObserver()
        setFragments(FragType.COURSES)

        b.fabHome.setOnClickListener {
            // Switches only when another tab is current, then clicks a hidden menu item so the
            // bottom bar's selection moves off the visible tabs; that id falls into the listener's
            // else branch, which still returns true.
            if (currFrag != FragType.COURSES) setFragments(FragType.COURSES)
            b.bottomNavViewHome.findViewById<View>(R.id.menuNavInvisibleHome).performClick()
        }

        syncProfile()

        // Register for profile update broadcast
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(profileUpdateBroadcast, IntentFilter(profileUpdateBroadcastReceiverTag))

        // The decrypted value is computed only while C.YAK is empty, so later activities reuse it.
        if (C.YAK.isEmpty()) C.YAK = EncryptionDecryptionHelper.decryptData(C.YOUTUBE_API_KEY, C.PAK)

        // The string resource is filled with a version text and the current year, then parsed as
        // HTML in compact mode.
        svDrawer.findViewById<TextView>(R.id.tvDevelopedBy).text =
            HtmlCompat.fromHtml(
                String.format(getString(R.string.developed_by_text), "1.0.9", Calendar.getInstance().get(
                    Calendar.YEAR)),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        svDrawer.findViewById<View>(R.id.tvDevelopedBy).setOnClickListener {
            // The drawer is closed first, so it is not left open when the user returns from the
            // browser.
            mDrawerLayout.closeDrawers()
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.developer.example/")))
        }
    }

    private fun showProgress() {
        val msg = getString(R.string.please_wait)
        // The reference is kept so hideProgress can dismiss the same dialog.
        progressDialogFragment = ProgressDialogFragment.display(supportFragmentManager, msg)
    }

    private fun hideProgress() {
        // Does nothing when no dialog was shown or it is already hidden.
        if (progressDialogFragment != null && progressDialogFragment!!.isVisible)
            progressDialogFragment!!.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileUpdateBroadcast)
    }

    private fun syncProfile() {
        lifecycleScope.launch {
            // The progress handler toggles pbHome, and the response handler hides it again
            // whatever the status code.
            Rester.execute(Rester.API.GET_STUDENT_PROFILE, null,
                Rester.ResterPack(
                    context = this@HomeActivity,
                    responseHandler = { code, response, _ ->
                        b.pbHome.visibility = View.GONE
                        if (code == 200) U.getJSONObjectJ(response, "data")
                    },
                    progressHandler = {
                        b.pbHome.visibility = if (it) View.VISIBLE else View.GONE
                    }
                )
            )
        }
    }



    /**
     * Replaces the container's content when switching from another tab, or shows the existing
     * fragment when the requested tab is already current. toAnimate adds a fade; the two exam
     * flags apply only to EXAMS.
     */
    private fun setFragments(fragType: FragType, toAnimate: Boolean = true, isPracticeExam: Boolean = false, isPreviousExam: Boolean = false) {
        val trans = supportFragmentManager.beginTransaction()
        if (toAnimate)  trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        when(fragType) {
            FragType.HOME -> {
                if (homeFragment == null) homeFragment = HomeFragment.newInstance()
                if (currFrag != FragType.HOME) trans.replace(R.id.flFragHome, homeFragment!!, TAG_HOME_FRAGMENT)
                else trans.show(homeFragment!!)
                // Only the HOME branch marks a bottom-bar item as checked.
                b.bottomNavViewHome.menu.getItem(0).isChecked = true
            }
            FragType.COURSES -> {
                if (courseFragment == null) courseFragment = CourseFragment.newInstance()
                if (currFrag != FragType.COURSES) trans.replace(R.id.flFragHome, courseFragment!!, TAG_COURSES_FRAGMENT)
                else trans.show(courseFragment!!)
            }
            FragType.EXAMS -> {
                // A reused exam fragment gets a fresh arguments bundle; for example,
                // navigateToExam(true, false) leaves IS_PRACTICE_EXAM true and IS_PREVIOUS_EXAM
                // false.
                if (examFragment == null) examFragment = ExamFragment.newInstance(isPracticeExam, isPreviousExam)
                else {
                    val args = Bundle()
                    args.putBoolean(ExamFragment.IS_PRACTICE_EXAM, isPracticeExam)
                    args.putBoolean(ExamFragment.IS_PREVIOUS_EXAM, isPreviousExam)
                    examFragment?.arguments = args
                }
                if (currFrag != FragType.EXAMS) trans.replace(R.id.flFragHome, examFragment!!, TAG_EXAMS_FRAGMENT)
                else trans.show(examFragment!!)
            }
        }
        trans.commit()
        // Set right after commit; the transaction itself runs later, but later calls already
        // compare against the new tab.
        currFrag = fragType
    }

    private fun setupNavMenu() {
        // The first matching state set wins. A disabled item gets 20% black; a checked, selected
        // or pressed item gets white; any other enabled item gets half-opaque white. A checked,
        // enabled item therefore matches the second row.
        val colorStateList =
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_enabled)
                ), intArrayOf(
                    ContextCompat.getColor(this, R.color.black_20_percent),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white_half_opaque)
                )
            )
        b.bottomNavViewHome.itemTextColor = colorStateList
        b.bottomNavViewHome.itemIconTintList = colorStateList;
        // Returning true for every id, unknown ones included, makes the tapped item show as
        // selected.
        b.bottomNavViewHome.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menuNavCoursesHome -> { Lg.d(TAG, "Courses tab selected"); setFragments(FragType.HOME) }
                R.id.menuNavExamsHome -> { Lg.d(TAG, "Exams tab selected"); setFragments(FragType.EXAMS, isPracticeExam = false) }
                else -> {Lg.d(TAG, "Unknown tab selected") }
            }; true
        }
        // After a configuration change the FragmentManager restores the container's fragment, so a
        // restored CourseFragment is reused instead of being added a second time.
        val restored = supportFragmentManager.findFragmentById(R.id.flFragHome)
        courseFragment = restored as? CourseFragment ?: CourseFragment.newInstance()
        // The initial fragment is placed here without a tag, unless a restored course fragment is
        // reused. onCreate then calls
        // setFragments(FragType.COURSES), which either shows or replaces it depending on currFrag.
        if (restored !is CourseFragment) supportFragmentManager.beginTransaction().replace(R.id.flFragHome, courseFragment!!).commit()
    }

    private fun initComponents() {
        setupNavMenu()
        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes.
        vm = ViewModelProvider(this)[HomeActivityViewModel::class.java]

        // The load starts before initObserver attaches; LiveData hands the latest value to a new
        // observer, so an early result is not lost.
        vm.getProfile(this)

        b.ivNotificationIconHome.setOnClickListener {
            // A tap does nothing unless the profile loaded successfully and carries a notification
            // list.
            if (vm.profile.value?.status == Resource.Status.SUCCESS) {
                vm.profile.value?.data?.notifications?.let { notification ->
                    notificationDialog = NotificationDialog.newInstance(this, notification)
                    notificationDialog?.show(supportFragmentManager, NotificationDialog.TAG)
                }
            }
        }
    }
    private fun initObserver() {
        vm.progress.observe(this) {
            if (it) showProgress()
            else hideProgress()
        }
        vm.profile.observe(this) {
            // LOADING and null leave the UI unchanged; progress is driven separately by
            // vm.progress.
            when(it?.status) {
                Resource.Status.LOADING -> { }
                Resource.Status.SUCCESS -> {
                   it.data?.let {
                       svDrawer.findViewById<TextView>(R.id.tvUserNameDrawer).text = it.name
                       svDrawer.findViewById<TextView>(R.id.tvUserId).text = getString(R.string.profile_id_value, U.getStringEmptyChecked(it.sid, this))
                       svDrawer.findViewById<TextView>(R.id.tvUserNumber).text = U.getStringEmptyChecked(it.username, this)
                       // Image failures are logged, not thrown. The URL is IMAGE_HOST_ADDRESS
                       // followed by profilePic, with a circular spinner while loading and
                       // rsz_student on error.
                       try {
                           Glide.with(this)
                               .applyDefaultRequestOptions(
                                   RequestOptions.circleCropTransform()
                                       .placeholder(U.circularProgressDrawable(this))
                                       .error(R.drawable.rsz_student))
                               .load(C.IMAGE_HOST_ADDRESS + it.profilePic)
                               .into(svDrawer.findViewById<ImageView>(R.id.ivUserDrawer))
                       } catch (e: Exception) {
                           Log.e(TAG, "initObserver: ", e)
                       }
                   }
                    // Only an open dialog receives the new list, passed as its arguments.
                    it.data?.notifications?.let { notifications ->
                        if (notificationDialog != null && notificationDialog!!.isVisible) {
                            val args = Bundle()
                            args.putParcelableArrayList(NotificationDialog.NOTIFICATION_LIST_KEY, notifications)
                            notificationDialog!!.arguments = args
                        }
                    }
                    it.data?.notifications?.let { notifications ->
                        val count = notifications.count { notification -> !notification.isSeen }
                        setBadgeDrawable(count)
                    }
                }
                Resource.Status.ERROR -> {
                    // Only the message "401" leads to a dialog whose action logs the user out;
                    // other errors show nothing here.
                    if (it.message == "401")
                        D.showDialog(this, getString(R.string.auth_error_title), getString(R.string.auth_error_message), getString(R.string.login), null, object : D.DialogActor {
                            override fun onAction(dialog: Dialog) {
                                dialog.dismiss()
                                logoutApp()
                            }
                        }, null, false)
                }
                null -> { }
            }
        }
    }

    /**
     * With an existing badge, 0 clears the number and any other count replaces it, and the badge
     * is attached again. With no badge, 0 does nothing and a positive count creates one.
     */
    fun setBadgeDrawable(count: Int) {
        Lg.i(TAG, " HomeActivity newInstance " )
        // Create a Badge
        if (badgeDrawable != null) {
            if (count == 0)
                badgeDrawable?.clearNumber()
            else
                badgeDrawable?.number = count
            // Attach to your Icon with BadgeUtils
            BadgeUtils.attachBadgeDrawable(badgeDrawable!!, b.ivNotificationIconHome, b.flNotificationIconHomeContainer)
        } else if (count != 0){
            badgeDrawable = BadgeDrawable.create(this).apply {
                number = count // Set the count number
                verticalOffset = 25 // Adjust vertical position
                horizontalOffset = 15 // Adjust horizontal position
            }
                // Attach to your Icon with BadgeUtils
                BadgeUtils.attachBadgeDrawable(badgeDrawable!!, b.ivNotificationIconHome, b.flNotificationIconHomeContainer)
        }
    }

    fun logoutApp() {
        // Logs out, opens the login screen with the back stack cleared, then finishes this
        // activity.
        logout()
        gotoPageAndClearStack(LoginActivity::class.java)
        finish()
    }

    override fun getDisplayHomeAsUpEnabled() = true
    override fun getPageTitle() = ""

    /**
     * Any open notification dialog is dismissed before switching, so it does not cover the exams
     * tab.
     */
    override fun navigateToExam(isPracticeExam: Boolean, isPreviousExam: Boolean) {
        if (notificationDialog != null && notificationDialog!!.isVisible) {
            notificationDialog!!.dismiss()
        }
        setFragments(FragType.EXAMS, isPracticeExam = isPracticeExam, isPreviousExam = isPreviousExam)
    }

    /**
     * These listener callbacks pass the ids straight to the view model together with this context.
     */
    override fun notificationSeen(notificationId: String) { vm.markNotificationAsSeen(notificationId, this) }

    override fun notificationSeenAll(notificationIds: List<String>) { vm.markAllNotificationAsSeen(notificationIds, this) }

    override fun notificationDelete(notificationId: String) { vm.deleteNotification(notificationId, this) }

    /**
     * Thin wrapper that lets fragments ask this activity to open another screen with optional
     * extras.
     */
    fun gotoActivity(activityName: Class<out Activity>, extras: Intent? = null) { gotoPage(activityName, extras) }

}
