/*
 * Hosts the main signed-in screen: a bottom navigation bar that swaps course, home, exam and Q&A
 * fragments into one container, a side drawer filled from the student profile, and a notification
 * bell with an unread badge. onCreate wires things in a fixed order: the notification permission
 * check, the navigation and profile request, the LiveData observers, a first fragment switch, and
 * the local broadcast receiver that reloads the profile. Profile results from
 * HomeActivityViewModel feed the drawer, the badge count and any open NotificationDialog. A 401
 * error ends the session through logoutApp. The NotificationInteractionListener callbacks send
 * exam and Q&A navigation and notification changes back into the same fragment switcher and view
 * model.
 */
package com.torratro.presentation.home

import com.torratro.presentation.BaseActivity
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ActivityHomeBinding
import com.torratro.domain.models.Course
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.C
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.helpers.EncryptionDecryptionHelper
import com.torratro.notification.NotificationDialog
import com.torratro.notification.NotificationInteractionListener
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.course.CourseFragment
import com.torratro.presentation.exam.ExamFragment
import com.torratro.presentation.home.fragments.HomeFragment
import com.torratro.presentation.qa.QAFragment
import com.torratro.presentation.qa.QASectionActivity
import com.torratro.presentation.qa.Temp
import com.torratro.presentation.views.ProgressDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.util.Calendar

/**
 * Hilt generates Hilt_HomeActivity as a subclass of BaseActivity, so this activity gets
 * BaseActivity behaviour and field injection through that generated parent.
 */
@AndroidEntryPoint(BaseActivity::class)
class HomeActivity : Hilt_HomeActivity(), NotificationInteractionListener {

    /**
     * Public and lateinit: any read before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var b: ActivityHomeBinding
    private val viewModel: HomeActivityViewModel by viewModels()
    private var postPermissionDialog: MaterialDialog? = null
    private var progressDialogFragment: ProgressDialogFragment? = null
    /**
     * Fragment references are cached so that switching tabs reuses the same instance instead of
     * creating a new fragment each time.
     */
    private var courseFragment: CourseFragment? = null
    private var examFragment: ExamFragment? = null
    private var qaFragment: QAFragment? = null
    private var homeFragment: HomeFragment? = null
    /**
     * Stays null until the first non-zero unread count, so no badge is ever attached while every
     * notification is seen.
     */
    private var badgeDrawable: BadgeDrawable? = null
    private var notificationDialog: NotificationDialog? = null

    /**
     * Public snapshot of the last non-empty successful course list, refilled in place by the
     * observer in onCreate.
     */
    var courseList = ArrayList<Course>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // getLayoutResId returns b.root, so the binding is inflated before super.onCreate. That
        // way the lateinit is already set whenever the base class asks for the layout.
        b = ActivityHomeBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        askNotificationPermission()
        initComponents()
        initObserver()
        // currFrag starts as COURSES, so this call takes the show branch rather than replace. It
        // relies on setupNavMenu, run just before it inside initComponents, having already put a
        // CourseFragment into the container.
        setFragments(FragType.COURSES)
        syncProfile()

        // Paired with the unregister in onDestroy. Any local broadcast with this action reloads
        // the profile while the activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            profileUpdateBroadcast,
            IntentFilter(profileUpdateBroadcastReceiverTag)
        )

        // Decryption runs only while the stored value is empty, so later creations of this
        // activity reuse the first result.
        if (C.YAK.isEmpty()) {
            C.YAK =
                EncryptionDecryptionHelper.decryptData(
                    C.YOUTUBE_API_KEY,
                    C.PAK
                )
        }

        svDrawer.run {
            findViewById<TextView>(R.id.tvDevelopedBy).text =
                HtmlCompat.fromHtml(
                    String.format(
                        getString(R.string.developed_by_text),
                        "2.0.0",
                        Calendar.getInstance()[Calendar.YEAR]
                    ), HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            // Closes the drawer before leaving for the external page, so the drawer is already
            // shut when the user comes back.
            findViewById<View>(R.id.tvDevelopedBy).setOnClickListener {
                mDrawerLayout.closeDrawers()
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.studio.example/")))
            }
        }

        vm.courseList.observe(this) {
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    // A successful but empty or null result leaves the previous contents of
                    // courseList untouched; only non-empty data replaces them.
                    if (!it.data.isNullOrEmpty()) {
                        courseList.clear()
                        it.data?.toList()?.let { list -> courseList.addAll(list) }
                    }

                }

                else -> {}
            }
        }
    }

    /**
     * Ignores the intent's contents; receiving the broadcast just triggers a fresh profile
     * request, whose result reaches the profile observer.
     */
    private val profileUpdateBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.getProfile(context)
        }
    }

    /**
     * Activity result launchers must be registered before the activity is started, which is why
     * they are field initializers and not created inside the methods that launch them.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ -> }

    private val settingForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    private fun askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on older
        // versions nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The rationale flag is true once the user has declined the system prompt before.
                // In that case the app shows its own dialog that points to the app settings screen
                // instead of prompting again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    showPermissionDialog()
                } else {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    private fun showPermissionDialog() {
        // The dialog is created once and reused. The isShowing check stops a second call from
        // re-adding buttons and showing it twice.
        if (postPermissionDialog == null) {
            postPermissionDialog = MaterialDialog(this)
        }
        if (postPermissionDialog?.isShowing == false) {
            postPermissionDialog?.cancelable(false)
            postPermissionDialog?.cancelOnTouchOutside(false)
            postPermissionDialog?.message(R.string.post_permission)
            postPermissionDialog?.positiveButton(R.string.okay, click = {
                it.dismiss()
                settingForResult.launch(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // A package: URI naming this app makes the settings screen open on this
                        // app's details page.
                        data = Uri.fromParts("package", this@HomeActivity.packageName, null)
                    }
                )
            })
            postPermissionDialog?.negativeButton(R.string.no_thanks, click = {
                it.dismiss()
            })

            postPermissionDialog?.show()
        }
    }

    /**
     * Read-only public access to the same view model instance for code outside this class.
     */
    val vm: HomeActivityViewModel get() = viewModel

    override fun getLayoutResId() = b.root

    override fun getDisplayHomeAsUpEnabled(): Boolean = true

    override fun getPageTitle(): String = ""

    private fun showProgress() {
        // Dismissing first means at most one progress fragment is referenced at a time, even if
        // progress is signalled twice in a row.
        hideProgress()
        progressDialogFragment = ProgressDialogFragment.display(
            supportFragmentManager,
            getString(R.string.please_wait)
        )
    }

    private fun hideProgress() {
        // The dialog is dismissed whether or not it has become visible yet.
        progressDialogFragment?.let {
            it.dismiss()
        }
        progressDialogFragment = null
    }


    companion object {
        val profileUpdateBroadcastReceiverTag = "profileUpdateBroadcast"
        /**
         * Lives in the companion object, so it outlasts this activity instance: a newly created
         * HomeActivity in the same process starts with the last tab chosen, not always COURSES.
         */
        private var currFrag = FragType.COURSES

        private const val TAG_COURSES_FRAGMENT = "courses"
        private const val TAG_QA_FRAGMENT = "qa"
        private const val TAG_EXAMS_FRAGMENT = "exams"
        private const val TAG_HOME_FRAGMENT = "home"
        private const val TAG = "HomeActivity_LOG"

        /**
         * Keys for setFragments; the when there has a branch for each of the four values.
         */
        private enum class FragType {
            HOME,
            COURSES,
            EXAMS,
            QA
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileUpdateBroadcast)
    }

    private fun syncProfile() {
        lifecycleScope.launch {
            Rester.execute(Rester.API.GET_STUDENT_PROFILE,
                null,
                Rester.ResterPack(this@HomeActivity, { responseCode, json, headers ->
                    b.pbHome.visibility = View.GONE
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        U.getJSONObjectJ(json, "data")
                    }
                }, { active ->
                    b.pbHome.visibility = if (active) View.VISIBLE else View.GONE
                })
            )
        }
    }

    /**
     * Each branch works the same way. It lazily creates the cached fragment, then replaces the
     * container content when the tab differs from currFrag, or only shows the fragment when it is
     * the current tab. currFrag is updated after commit, so the next call compares against this
     * one.
     */
    private fun setFragments(
        fragType: FragType,
        toAnimate: Boolean = true,
        isPracticeExam: Boolean = false,
        isPreviousExam: Boolean = false
    ) {
        supportFragmentManager.beginTransaction().apply {
            if (toAnimate) {
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            }
            when (fragType) {
                // QA has no fragment of its own here. It sets Temp.isOnQA and then reuses the
                // course fragment, comparing against COURSES, so moving between COURSES and QA
                // just shows the existing fragment.
                FragType.QA -> {
                    Temp.isOnQA = true
                    if (courseFragment == null) {
                        courseFragment = CourseFragment.newInstance()
                    }
                    if (currFrag != FragType.COURSES) {
                        replace(
                            R.id.flFragHome,
                            courseFragment!!,
                            TAG_COURSES_FRAGMENT
                        )
                    } else {
                        show(courseFragment!!)
                    }
                }

                FragType.HOME -> {
                    Temp.isOnQA = false
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance()
                    }
                    if (currFrag != FragType.HOME) {
                        replace(R.id.flFragHome, homeFragment!!, TAG_HOME_FRAGMENT)
                    } else {
                        show(homeFragment!!)
                    }
                }

                FragType.COURSES -> {
                    Temp.isOnQA = false
                    if (courseFragment == null) {
                        courseFragment = CourseFragment.newInstance()
                    }
                    if (currFrag != FragType.COURSES) {
                        replace(
                            R.id.flFragHome,
                            courseFragment!!,
                            TAG_COURSES_FRAGMENT
                        )
                    } else {
                        show(courseFragment!!)
                    }
                }

                FragType.EXAMS -> {
                    Temp.isOnQA = false
                    // A new ExamFragment receives the flags through newInstance. An existing one
                    // gets a fresh arguments bundle instead, so a reused instance carries the
                    // latest practice and previous flags.
                    if (examFragment == null) {
                        examFragment = ExamFragment.newInstance(
                            isPracticeExam = isPracticeExam,
                            isPreviousExam = isPreviousExam
                        )
                    }
                    else {
                        val bundle = Bundle().apply {
                            putBoolean(ExamFragment.IS_PRACTICE_EXAM, isPracticeExam)
                            putBoolean(ExamFragment.IS_PREVIOUS_EXAM , isPreviousExam)
                        }
                        examFragment?.arguments = bundle
                    }
                    if (currFrag != FragType.EXAMS) {
                        replace(R.id.flFragHome, examFragment!!, TAG_EXAMS_FRAGMENT)
                    } else {
                        show(examFragment!!)
                    }
                }
            }
        }.commit()
        // Set even when toAnimate or the branch did nothing visible, so it always reflects the
        // last requested type.
        currFrag = fragType
    }

    private fun setupNavMenu() {
        // ColorStateList uses the first row whose states match. For example, an enabled, checked
        // item matches the checked row before the plain enabled row and is white. An enabled,
        // unselected item falls through to half-opaque white, and a disabled item takes the 20
        // percent black.
        b.bottomNavViewHome.itemTextColor =
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(this, R.color.black_20_percent),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white_half_opaque)
                )
            )
        b.bottomNavViewHome.itemIconTintList =
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(this, R.color.black_20_percent),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white_half_opaque)
                )
            )
        // The mapping is by id as written: fabHome opens COURSES and menuNavCoursesHome opens
        // HOME. Exams always start with isPracticeExam false.
        b.bottomNavViewHome.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.fabHome -> {
                    Lg.d(TAG, "Home_ tab selected")
                    setFragments(FragType.COURSES)
                }

                R.id.menuNavCoursesHome -> {
                    Lg.d(TAG, "Courses tab selected")
                    setFragments(FragType.HOME)
                }

                R.id.menuNavExamsHome -> {
                    Lg.d(TAG, "Exams tab selected")
                    setFragments(FragType.EXAMS, isPracticeExam = false)
                }

                R.id.menuNavQA -> {
                    Lg.d(TAG, "QA tab selected")
                    setFragments(FragType.QA)
                }

                else -> {
                    Lg.d(TAG, "Unknown tab selected")
                }
            }
            // Returning true for every id, unknown ones included, marks the tapped item as
            // selected.
            return@setOnItemSelectedListener true
        }

        // Setting the selected id runs the listener above, so a COURSES switch is committed here
        // during setup.
        b.bottomNavViewHome.selectedItemId = R.id.fabHome

        // A CourseFragment already placed or restored in the container is reused; otherwise a
        // fresh one is created and added untagged.
        supportFragmentManager.executePendingTransactions()
        // commit is asynchronous, so the pending transactions are flushed just above; the lookup
        // then sees whatever the listener's switch or a restored state placed in the container.
        val placed = supportFragmentManager.findFragmentById(R.id.flFragHome)
        if (placed is CourseFragment) {
            courseFragment = placed
        } else {
            courseFragment = CourseFragment.newInstance()

            supportFragmentManager.beginTransaction()
                .add(R.id.flFragHome, courseFragment!!)
                .commit()
        }
    }

    private fun initComponents() {
        setupNavMenu()
        // Starts the first profile load. Its result is handled by the profile observer registered
        // right after this method in onCreate.
        viewModel.getProfile(this@HomeActivity)
        b.ivNotificationIconHome.setOnClickListener {
            // The bell does nothing until a profile has loaded successfully with a non-null
            // notifications list; the dialog opens with that list.
            if (viewModel.profile.value?.status == Resource.Status.SUCCESS) {
                viewModel.profile.value?.data?.notifications?.let { notifications ->
                    notificationDialog = NotificationDialog.newInstance(this@HomeActivity, notifications)
                    notificationDialog?.show(supportFragmentManager, NotificationDialog.TAG)
                }
            }
        }
    }

    private fun initObserver() {
        viewModel.progress.observe(this) {
            // true maps to showing the progress dialog and false to hiding it, so the view model's
            // flag alone decides visibility.
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        viewModel.profile.observe(this) {
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    it.data?.apply {
                        svDrawer.run {
                            findViewById<TextView>(R.id.tvUserNameDrawer).text =
                                name
                            findViewById<TextView>(R.id.tvUserId).text =
                                getString(
                                    R.string.profile_id_value,
                                    U.getStringEmptyChecked(sid, this@HomeActivity)
                                )
                            findViewById<TextView>(R.id.tvUserNumber).text =
                                U.getStringEmptyChecked(username, this@HomeActivity)
                            // A Glide failure during setup is caught and logged, so a broken image
                            // request cannot stop the rest of the profile from being shown.
                            try {
                                Glide.with(this@HomeActivity).applyDefaultRequestOptions(
                                    RequestOptions.circleCropTransform()
                                        .placeholder(U.circularProgressDrawable(this@HomeActivity))
                                        .error(R.drawable.rsz_student)
                                )
                                    .load("https://assets.lms.example/${profilePic}")
                                    .into(findViewById<ImageView>(R.id.ivUserDrawer))
                            } catch (e: Exception) {
                                Log.e(TAG, "initObserver: ", e)
                            }
                        }
                    }
                    // Only a dialog that is currently visible gets the new list as fresh
                    // arguments; a hidden or never-opened dialog is left as it is.
                    it.data?.notifications?.let {notifications ->
                        notificationDialog?.let { dialog ->
                            if (dialog.isVisible) {
                                val bundle = Bundle().apply {
                                    putParcelableArrayList(NotificationDialog.NOTIFICATION_LIST_KEY, notifications)
                                }
                                dialog.arguments = bundle
                            }
                        }
                    }
                    // The badge shows the unseen count. For example, 5 notifications with 2 unseen
                    // gives setBadgeDrawable(2).
                    it.data?.notifications?.let { notifications ->
                        setBadgeDrawable(notifications.filter { notification -> !notification.isSeen }.size)
                    }
                }

                Resource.Status.ERROR -> {
                    // Only an error whose message is exactly "401" leads to the login prompt;
                    // other errors are ignored here.
                    if (it.message == "401") {
                        D.showDialog(
                            this,
                            getString(R.string.auth_error_title),
                            getString(R.string.auth_error_message),
                            getString(R.string.login),
                            null,
                            object : D.DialogActor {
                                // The login button dismisses the dialog and then ends the session
                                // through logoutApp.
                                override fun onAction(dialog: Dialog) {
                                    dialog.dismiss()
                                    logoutApp()
                                }
                            },
                            null,
                            false
                        )
                    }
                }

                Resource.Status.LOADING -> {}

                null -> {}
            }
        }
    }

    fun setBadgeDrawable(count: Int) {
        Lg.i("HomeActivity_LOG"," HomeActivity_LOG newInstance ")
        // Once created, the badge is updated in place. A count of 0 clears its number rather than
        // removing it, and Material's BadgeDrawable then shows a plain dot. It is reattached on
        // every call.
        if (badgeDrawable != null) {
            if (count == 0) {
                badgeDrawable!!.clearNumber()
            } else {
                badgeDrawable!!.number = count
            }
            BadgeUtils.attachBadgeDrawable(badgeDrawable!!, b.ivNotificationIconHome, b.flNotificationIconHomeContainer)
        } else if (count != 0) {
            badgeDrawable = BadgeDrawable.create(this@HomeActivity).apply {
                number = count
                verticalOffset = 25
                horizontalOffset = 15
            }

            BadgeUtils.attachBadgeDrawable(badgeDrawable!!, b.ivNotificationIconHome, b.flNotificationIconHomeContainer)
        }
    }

    /**
     * Order: clear state through the view model, run the base logout, open the login screen with
     * the back stack cleared, then finish this activity.
     */
    fun logoutApp() {
        viewModel.doLogout()
        logout()
        gotoPageAndClearStack(LoginActivity::class.java)
        finish()
    }

    override fun navigateToExam(isPracticeExam: Boolean, isPreviousExam: Boolean) {
        // A visible notification dialog is closed first, so the exam screen is not left under it.
        notificationDialog?.let {
            if (it.isVisible) {
                it.dismiss()
            }
        }
        // Passes both flags through, so an ExamFragment that is already cached gets replaced
        // arguments as well.
        setFragments(FragType.EXAMS, isPracticeExam = isPracticeExam, isPreviousExam = isPreviousExam)
    }

    override fun navigateToQA(questionId: String) {
        // The Temp flags are set before the activity starts, so they are already in place when
        // QASectionActivity opens; the id is also sent as the "question_id" extra.
        Temp.isFromNotification = true
        Temp.notificationQID = questionId
        startActivity(Intent(this, QASectionActivity::class.java).apply {
            putExtra("question_id", questionId)
        })
    }

    override fun notificationSeen(notificationId: String) {
        // Each notification callback only hands off to the view model with this context. Updated
        // data, if any, comes back through the profile observer and refreshes the badge and the
        // open dialog.
        viewModel.markNotificationAsSeen(notificationId, this)
    }

    override fun notificationSeenAll(notificationIds: List<String>) {
        viewModel.markAllNotificationAsSeen(notificationIds, this)
    }

    override fun notificationDelete(notificationId: String) {
        viewModel.deleteNotification(notificationId, this)
    }

    /**
     * Public wrapper so callers outside this class can use the base class's gotoPage with optional
     * extras.
     */
    fun gotoActivity(activityName: Class<out Activity>, extras: Intent? = null) {
        gotoPage(activityName, extras)
    }
}
