/*
 * Provides a base activity that builds each screen's window, toolbar and optional navigation
 * drawer in onCreate. The steps are steered by overridable hooks, and subclasses supply the
 * content view through getLayoutResId. Window flags and the enter animation are applied before
 * setContentView, and the toolbar is looked up only afterwards. The drawer fields mDrawerLayout,
 * mDrawerToggle and svDrawer are set only by configDrawer, so later callbacks check that they are
 * initialized. Drawer items open other activities, show web pages in a Custom Tab, start the Play
 * in-app review, or confirm and run logout.
 */
package com.torratro.presentation

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.torratro.R
import com.torratro.data.db.DbRepo
import com.torratro.domain.utils.D
import com.torratro.domain.utils.U
import com.torratro.helpers.SessionCookieManager
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.profile.ProfileActivity

// BaseActivity is a software component built as reusable class to be extended by activities
// which needs to use common functionalities like Navigation Drawer.
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Assigned only in configDrawer, so it stays unset on pages with no toolbar, with
     * isToShowDrawer false, or when drawer setup throws before this line.
     */
    protected lateinit var mDrawerLayout: DrawerLayout
    /**
     * Links the drawer to the toolbar's navigation icon and must be told about configuration
     * changes.
     */
    private lateinit var mDrawerToggle: ActionBarDrawerToggle
    /**
     * Inflated drawer content; every drawer item view is looked up inside it.
     */
    protected lateinit var svDrawer: ScrollView

    protected open fun getPageTitle(): String = getString(R.string.app_name)

    /**
     * The default of null leaves the action bar subtitle untouched, because onCreate sets it only
     * after the U.notEmpty check.
     */
    protected open val pageSubtitle: String?
        get() = null

    /**
     * Only controls whether the home tap finishes the page; configDrawer turns the up indicator on
     * regardless when a drawer is shown.
     */
    protected open fun getDisplayHomeAsUpEnabled(): Boolean = false

    /**
     * Read before setContentView, because Android rejects requestWindowFeature once content has
     * been added.
     */
    protected open fun isFullScreenRequired(): Boolean = false

    /**
     * Adds FLAG_SECURE, which keeps the window out of screenshots and non-secure displays.
     */
    protected open val isSecurityRequired: Boolean
        get() = false

    protected open val isToColorBars: Boolean
        get() = true

    /**
     * Returns the already built root View, not a resource id; onCreate passes it straight to
     * setContentView once.
     */
    protected abstract fun getLayoutResId(): View

    /**
     * Only has effect when a toolbar is found, since configDrawer runs inside the toolbar branch.
     */
    protected open fun isToShowDrawer(): Boolean = true

    /**
     * Must be read after setContentView; a null result skips the action bar, title and drawer
     * setup.
     */
    protected open val toolbar: Toolbar?
        get() = findViewById(R.id.toolbar)

    /**
     * The entry and exit animations are passed as the pair to overridePendingTransition in
     * onCreate.
     */
    protected open fun getEntryAnimId(): Int = R.anim.slide_in_from_right

    protected open fun getExitAnimId(): Int = R.anim.slide_out

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is Related to UI-Decoration
        if (isFullScreenRequired()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // This is done to prevent Screenshot and Screen Mirroring
        if (isSecurityRequired) window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // The call is deprecated on newer API levels but still used here, so the warning is
        // suppressed.
        @Suppress("DEPRECATION")
        overridePendingTransition(getEntryAnimId(), getExitAnimId())
        // This is Related to UI Decoration, to show the Activity with Custom UI
        setContentView(getLayoutResId())
        // This is Related to UI Decoration to set the color of status bar
        if (isToColorBars) {
            // The status and navigation bar colours below only take effect when the window draws
            // its own system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        //***************************Toolbar, back button and navigation drawer are activated here***************************//

        toolbar?.let {
            // setSupportActionBar must come first, otherwise supportActionBar would not refer to
            // this toolbar.
            setSupportActionBar(it)
            supportActionBar?.apply {
                title = getPageTitle()
                if (U.notEmpty(pageSubtitle)) subtitle = pageSubtitle
                setDisplayHomeAsUpEnabled(getDisplayHomeAsUpEnabled())
            }
            if (isToShowDrawer()) configDrawer(it)
        }
    }

    /**
     * Makes the given view visible and ORs in the light status bar flag, keeping flags already
     * set, so the status bar icons turn dark on a white bar; it acts on the passed activity, not
     * on this one.
     */
    fun setLightStatusBar(activity: Activity, view: View) {
        view.visibility = View.VISIBLE
        var flags = view.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        view.systemUiVisibility = flags
        activity.window.statusBarColor = Color.WHITE
    }

    /**
     * Hides the view and restores the primary dark status bar colour.
     */
    fun clearLightStatusBar(activity: Activity, view: View) {
        view.visibility = View.GONE
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
    }

    // Back to page on user tap back button-arrow
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (getDisplayHomeAsUpEnabled() && item.itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Navigate one acitivity to another
    fun gotoPage(activityName: Class<out Activity>, extras: Intent? = null) {
        // Starts the target with FLAG_ACTIVITY_NEW_TASK; extras are merged in by the private
        // overload.
        val intent = Intent(this, activityName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        gotoPage(intent, extras)
    }

    // Navigate one acitivity to another
    private fun gotoPage(targetIntent: Intent, extras: Intent? = null) {
        // putExtras copies every extra from the extras intent into the target; a null extras
        // intent leaves the target unchanged.
        val intent = extras?.let { targetIntent.putExtras(it) } ?: targetIntent
        startActivity(intent)
    }

    // Navigate one activity to another, but stack will be cleared
    fun gotoPageAndClearStack(targetActivity: Class<out AppCompatActivity?>, extras: Intent? = null) {
        // NEW_TASK together with CLEAR_TASK empties the current task, so back from the target
        // leaves the app, as after logout.
        val intent = Intent(this, targetActivity).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        gotoPage(intent, extras)
    }

    /**
     * Only clears the session cookie and all database tables; callers must navigate away
     * themselves, as the drawer logout does.
     */
    fun logout() {
        SessionCookieManager.getInstance().clearCookie()
        DbRepo.REPO.getInstance(this).clearAllTables()
    }

    //***************************Navigation Drawer Handling is hereafter Start***************************//

    private fun configDrawer(toolbar: Toolbar) {
        // Any exception during setup is printed and swallowed, so the page still opens, possibly
        // without a working drawer and with drawer fields left unset.
        try {
            // Left Drawer Set Up
            val drawer = findViewById<FrameLayout>(R.id.left_drawer)
            // The cast assumes left_drawer is a direct child of the DrawerLayout.
            val drawerLP = drawer.layoutParams as DrawerLayout.LayoutParams
            drawerLP.width = U.getDrawerWidth(this)

            // Initializing Navigation Drawer
            mDrawerLayout = findViewById(R.id.drawer_layout)
            // The view is inflated with attachToRoot false, so the parent's layout params apply,
            // and it is then added explicitly.
            svDrawer = LayoutInflater.from(this).inflate(R.layout.drawer, drawer, false) as ScrollView
            drawer.addView(svDrawer)

            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)

            // Drawer Toggle Object Made
            mDrawerToggle = ActionBarDrawerToggle(
                this,  /* host Activity */
                mDrawerLayout,  /* DrawerLayout object */
                toolbar,  /* Toolbar hosting the toggle */
                R.string.app_name,  /* "open drawer" description for accessibility */
                R.string.app_name /* "close drawer" description for accessibility */
            )

            // The listener lets the toggle icon follow the drawer's slide; syncState then matches
            // the icon to the drawer's current open or closed state.
            mDrawerLayout.addDrawerListener(mDrawerToggle)
            mDrawerToggle.syncState()
            // These !! calls rely on setSupportActionBar having run earlier in onCreate.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)

            val tvVersion = svDrawer.findViewById<TextView>(R.id.tvVersionDrawer)
            tvVersion.text = "2.0.0"

            setDrawerClickers()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the drawer items: Home has its own listener, and the rest share one listener that
     * dispatches on view id and then closes the drawer.
     */
    private fun setDrawerClickers() {
        val context: Context = this
        val activity: BaseActivity = this@BaseActivity

        svDrawer.findViewById<View>(R.id.tvHomeDrawer).setOnClickListener {
            // Skips relaunching Home when curPage is HOME; CLEAR_TOP reuses an existing
            // HomeActivity and finishes the activities above it.
            if (curPage != PAGE.HOME) {
                val i = Intent(context, HomeActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(i)
            }
        }

        // i2 stays non-null only for the profile items, which are started with CLEAR_TOP below;
        // every other branch acts directly.
        val clickListener = View.OnClickListener { view: View ->
            val i2: Intent?
            when (view.id) {
                R.id.ivUserDrawer, R.id.tvUserNameDrawer -> i2 = Intent(context, ProfileActivity::class.java)
                R.id.tvAboutDrawer -> {
                    i2 = null
                    activity.showWebPage("https://landing.example/about")
                }
                R.id.tvDeleteDrawer -> {
                    i2 = null
                    activity.showWebPage("https://portal.example/data-deletion-policy")
                }
                R.id.tvFeedbackDrawer -> {
                    i2 = null
                    activity.promptInAppReview()
                }
                R.id.tvLogOutDrawer -> {
                    i2 = null
                    // The last argument is false; yes logs out, clears the task to the login
                    // screen and finishes this page, and no only dismisses.
                    D.showDialog(activity, activity.getString(R.string.logout),
                        activity.getString(R.string.logout_confirm), activity.getString(R.string.yes),
                        activity.getString(R.string.no), object : D.DialogActor { // onYes
                            override fun onAction(dialog: Dialog) {
                                dialog.dismiss()
                                activity.logout()
                                activity.gotoPageAndClearStack(LoginActivity::class.java)
                                activity.finish()
                            }
                        }, object : D.DialogActor {  // onNo
                            override fun onAction(dialog: Dialog) {
                                dialog.dismiss()
                        }}, false)
                }
                R.id.tvPrivacyDrawer -> {
                    i2 = null
                    activity.showWebPage("https://www.organization.example/privacy-policy")
                }
                R.id.tvTermsDrawer -> {
                    i2 = null
                    activity.showWebPage("https://www.organization.example/termsAndConditions")
                }
                else -> {
                    i2 = null
                    // Any wired id without a case, such as tvSettingsDrawer, reaches this toast.
                    D.showToastShort(activity, "Clicker is set, but action is not defined!")
                }
            }
            i2?.let {
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(it)
            }
            // Runs after every branch, so the drawer also closes while the logout dialog is open.
            activity.mDrawerLayout.closeDrawers()
        }

        svDrawer.findViewById<View>(R.id.ivUserDrawer).setOnClickListener(clickListener)
        svDrawer.findViewById<View>(R.id.tvUserNameDrawer).setOnClickListener(clickListener)
        svDrawer.findViewById<View>(R.id.tvFeedbackDrawer).setOnClickListener(clickListener)
        svDrawer.findViewById<View>(R.id.tvAboutDrawer).setOnClickListener(clickListener)
        svDrawer.findViewById<View>(R.id.tvTermsDrawer).setOnClickListener(clickListener)
        svDrawer.findViewById<View>(R.id.tvPrivacyDrawer).setOnClickListener(clickListener)
        svDrawer.findViewById<View>(R.id.tvDeleteDrawer).setOnClickListener(clickListener)
        svDrawer.findViewById<View>(R.id.tvSettingsDrawer).setOnClickListener(clickListener)
        svDrawer.findViewById<View>(R.id.tvLogOutDrawer).setOnClickListener(clickListener)
    }

    /**
     * Asks Play for a ReviewInfo asynchronously, then launches the flow with it; Play decides
     * whether the dialog appears, so the completion listener has nothing to handle.
     */
    private fun promptInAppReview() {
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { taskRI ->
            if (taskRI.isSuccessful) {
                val reviewInfo = taskRI.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {  // once completed
                }
            } else {
                // The !! assumes a failed task always carries an exception.
                Log.e(TAG, "promptInAppReview: " + taskRI.exception!!.message, taskRI.exception)
            }
        }
    }

    /**
     * Opens the URL in a Custom Tab with a hidden-on-scroll URL bar, a back arrow close icon, a
     * fixed toolbar colour and slide animations for opening and closing.
     */
    private fun showWebPage(url: String) {
        val builder = CustomTabsIntent.Builder()
        builder.setUrlBarHidingEnabled(true)
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_back_white_24dp))
        val toolbarColor = Color.parseColor("#019AE8")
        val defaultColors = CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build()
        builder.setDefaultColorSchemeParams(defaultColors)
        builder.setStartAnimations(this, R.anim.slide_in_from_right, R.anim.slide_out)
        builder.setExitAnimations(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }

    /**
     * mDrawerToggle is lateinit and is only set by configDrawer, so it is only updated here for
     * pages where the drawer was set up.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (this::mDrawerToggle.isInitialized) mDrawerToggle.onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed() {
        // The back press first closes an open drawer; the isInitialized check protects pages where
        // configDrawer never set the layout.
        if (this::mDrawerLayout.isInitialized && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
            // Replaces the exit transition with the reverse slide after the activity is finished.
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out_to_right)
        }
    }

    companion object {
        private const val TAG = "BaseActivity"

        /**
         * Lives in the companion object, so one value is shared by every BaseActivity subclass;
         * the Home drawer item reads it.
         */
        protected var curPage: PAGE? = null

        protected enum class PAGE {
            HOME, PROFILE
        }

        /**
         * Held in the companion object, so the value outlives any single activity instance.
         */
        var fileUri: Uri? = null
    }
}
