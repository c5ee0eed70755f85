/*
 * Gives the app's screens a shared base. onCreate applies window options, sets the content view
 * and toolbar, and builds a navigation drawer, all steered by open hooks that subclasses override.
 * When a toolbar is found and isToShowDrawer returns true, configDrawer inflates the drawer into
 * the left container, wires an ActionBarDrawerToggle and then calls setDrawerClickers, so
 * mDrawerLayout and svDrawer are assigned only on that path. Drawer items open the profile, a
 * review prompt, web pages in a Custom Tab, or a logout that clears cookies and database tables
 * before returning to the login screen. Helper methods start other activities with intent flags
 * and optional extras.
 */
package com.torratro

import android.app.Activity
import android.app.Dialog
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
import com.google.android.play.core.review.ReviewManagerFactory
import com.torratro.auth.LoginActivity
import com.torratro.db.DbRepo
import com.torratro.helpers.SessionCookieManager
import com.torratro.home.HomeActivity
import com.torratro.profile.ProfileActivity
import com.torratro.utils.D
import com.torratro.utils.U

abstract class BaseActivity : AppCompatActivity() {
	/**
	 * Assigned only inside configDrawer, so screens without a toolbar or drawer never set it;
	 * onBackPressed checks isInitialized before touching it.
	 */
	protected lateinit var mDrawerLayout: DrawerLayout
	protected lateinit var svDrawer: ScrollView
	private lateinit var mDrawerToggle: ActionBarDrawerToggle

	/**
	 * ORs the light flag into the view's existing system UI flags, so other flags stay set, then
	 * shows the view and paints the status bar white so dark icons remain readable.
	 */
	fun setLightStatusBar(activity: Activity, view: View) {
		view.visibility = View.VISIBLE
		var flags = view.systemUiVisibility
		flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
		view.systemUiVisibility = flags
		activity.window.statusBarColor = Color.WHITE
	}

	/**
	 * Only hides the view and restores the primary dark status bar color; the system UI flags are
	 * left as they are.
	 */
	fun clearLightStatusBar(activity: Activity, view: View) {
		view.visibility = View.GONE
		activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// requestWindowFeature has to run before setContentView, which is why the window options
		// are applied first.
		if (isFullScreenRequired()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE)
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
		}
		if (isSecurityRequired()) {
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
		}
		// Applies the subclass's entry and exit animations to the transition that opened this
		// screen.
		overridePendingTransition(getEntryAnimId(), getExitAnimId())
		// The subclass supplies an already built View here, not a layout resource id.
		setContentView(getLayoutResId())

		// The FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag is what lets the status and navigation bar
		// colors set below take effect.
		if (isToColorBars()) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
			window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
		}

		// Without a Toolbar whose id is toolbar, no title or subtitle is set and the drawer is
		// never configured.
		getToolbar()?.let {
			setSupportActionBar(it)
			supportActionBar?.setTitle(getPageTitle())
			// The subtitle is applied only when U.notEmpty accepts it, so the default null leaves
			// the action bar without one.
			getPageSubtitle().let { subtitle ->
				if (U.notEmpty(subtitle)) supportActionBar?.setSubtitle(subtitle)
			}
			supportActionBar?.setDisplayHomeAsUpEnabled(getDisplayHomeAsUpEnabled())
			// configDrawer later turns the home button on whatever getDisplayHomeAsUpEnabled
			// returned.
			if (isToShowDrawer())
				configDrawer(it)
		}
	}

	protected abstract fun getLayoutResId(): View


	protected open fun getDisplayHomeAsUpEnabled(): Boolean = false

	protected open fun getPageTitle(): String = getString(R.string.app_name)

	protected open fun getPageSubtitle(): String? = null

	protected open fun getEntryAnimId(): Int = R.anim.slide_in_from_right

	protected open fun getExitAnimId(): Int = R.anim.slide_out

	protected open fun isFullScreenRequired(): Boolean = false

	protected open fun isSecurityRequired(): Boolean = false

	protected open fun isToShowDrawer(): Boolean = true

	protected open fun isToColorBars(): Boolean = true

	/**
	 * The first back press closes an open start drawer. Only a press with the drawer closed leaves
	 * the screen, using the slide-out-to-right animation.
	 */
	override fun onBackPressed() {
		if (::mDrawerLayout.isInitialized && mDrawerLayout.isDrawerOpen(GravityCompat.START))
			mDrawerLayout.closeDrawers()
		else {
			super.onBackPressed()
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out_to_right)
		}
	}

	protected open fun getToolbar(): Toolbar? {
		val mToolbar: Toolbar? = findViewById<Toolbar?>(R.id.toolbar)
		return mToolbar
	}

	/**
	 * When up navigation is enabled, the home item simply finishes this activity. All other items
	 * go to the default handling.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (getDisplayHomeAsUpEnabled()) {
			val id = item.itemId
			if (id == android.R.id.home) {
				finish()
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Extras are copied from the given intent with putExtras. Passing null starts the target with
	 * no extras.
	 */
	fun gotoPage(activityName: Class<out Activity>, extras: Intent? = null) {
		var nextIntent = Intent(this, activityName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		startActivity(if (extras != null) nextIntent.putExtras(extras) else nextIntent)
	}

	private fun gotoPage(targetIntent: Intent, extras: Intent? = null) {
		startActivity(if (extras != null) targetIntent.putExtras(extras) else targetIntent)
	}

	/**
	 * Clears the existing task so the target becomes its root activity, which logout relies on to
	 * drop every screen above the login page.
	 */
	fun gotoPageAndClearStack(targetActivity: Class<out AppCompatActivity>, extras: Intent? = null) {
		val intent =
			Intent(this, targetActivity)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

		gotoPage(intent, extras)
	}

	/**
	 * Any exception thrown during setup is caught and printed, so a layout that lacks the drawer
	 * views leaves the screen without a working drawer instead of crashing.
	 */
	private fun configDrawer(mToolbar: Toolbar) {
		try {
			val flLeftDrawer =
				this.findViewById<FrameLayout>(R.id.left_drawer)
			val layoutParams = flLeftDrawer.layoutParams as DrawerLayout.LayoutParams
			// The drawer width comes from U.getDrawerWidth, overriding whatever width the layout
			// declares.
			layoutParams.width = U.getDrawerWidth(this)
			this.mDrawerLayout =
				this.findViewById(R.id.drawer_layout)

			// Inflating with attachToRoot false applies the container's layout params; the view is
			// then added to the container explicitly on the next step.
			this.svDrawer =
				LayoutInflater.from(this).inflate(
					R.layout.drawer,
					flLeftDrawer,
					false
				) as ScrollView
			flLeftDrawer.addView(svDrawer)
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
			mDrawerToggle = ActionBarDrawerToggle(
				this,
				mDrawerLayout,
				mToolbar,
				R.string.app_name,  /* "open drawer" description for accessibility */
				R.string.app_name  /* "close drawer" description for accessibility */
			)
			// As a registered listener, the toggle animates its icon while the drawer slides.
			// syncState then matches the icon to the drawer's current open or closed state.
			mDrawerLayout.addDrawerListener(mDrawerToggle)

			this.mDrawerToggle.syncState()

			// The !! assumes setSupportActionBar already ran in onCreate, which is the only caller
			// path.
			supportActionBar!!.setDisplayHomeAsUpEnabled(true)
			supportActionBar!!.setHomeButtonEnabled(true)


			(this.svDrawer.findViewById<View>(R.id.tvVersionDrawer) as TextView)
				.text = "1.0.9"


			// The click handlers look up views inside svDrawer, so this call has to come after the
			// drawer is inflated and added.
			setDrawerClickers()


		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun setDrawerClickers() {
		val context = this
		val activity = this
		//~~ set Clickers ~~//
		this.svDrawer.findViewById<View>(R.id.tvHomeDrawer).setOnClickListener {
			// Does nothing when curPage is HOME. Otherwise CLEAR_TOP reuses an existing
			// HomeActivity in the task by finishing the activities above it.
			if (curPage != PAGE.HOME) {
				val intent = Intent(context, HomeActivity::class.java)
				intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
				activity.startActivity(intent)
			}
		}

		// One listener serves the remaining items, switching on the view id. Only the profile
		// items set intent; the other branches act directly. Every click ends by closing the
		// drawer.
		val clicker = View.OnClickListener { view: View ->
			var intent: Intent? = null
			when (view.id) {
				R.id.ivUserDrawer, R.id.tvUserNameDrawer -> {
					intent = Intent(context, ProfileActivity::class.java)
				}

				R.id.tvFeedbackDrawer -> {
					activity.promptInAppReview()
				}

				R.id.tvAboutDrawer -> {
					activity.showWebPage("https://lms-site.example/about")
				}
				R.id.tvTermsDrawer -> {
					activity.showWebPage("https://lms-site.example/terms-and-conditions")
				}
				R.id.tvPrivacyDrawer -> {
					activity.showWebPage("https://lms-site.example/privacy-policy")
				}
				R.id.tvDeleteDrawer -> {
					activity.showWebPage("https://lms-portal.example/data-deletion-policy")
				}
				R.id.tvLogOutDrawer -> {
					// Yes dismisses the dialog, clears session and local data, opens login with a
					// cleared task and finishes this screen. No only dismisses the dialog.
					D.showDialog(activity, activity.getString(R.string.logout), activity.getString(R.string.logout_confirm),
						activity.getString(R.string.yes), activity.getString(R.string.no),
						object : D.DialogActor {
							override fun onAction(dialog: Dialog) {
								dialog.dismiss()
								logout()
								gotoPageAndClearStack(LoginActivity::class.java)
								finish()
							}
						},
						object : D.DialogActor {
							override fun onAction(dialog: Dialog) {
								dialog.dismiss()
							}
						},
						false
					)
				}

				else -> {
					// Any item registered below that has no branch above ends up showing this
					// toast.
					D.showToastShort(activity, "Clicker is set, but action is not defined!")
				}
			}

			intent?.let {
				it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
				activity.startActivity(it)
			}
			activity.mDrawerLayout.closeDrawers()
		}

		svDrawer.findViewById<View>(R.id.ivUserDrawer).setOnClickListener(clicker)
		svDrawer.findViewById<View>(R.id.tvUserNameDrawer).setOnClickListener(clicker)

		svDrawer.findViewById<View>(R.id.tvFeedbackDrawer).setOnClickListener(clicker)
		svDrawer.findViewById<View>(R.id.tvAboutDrawer).setOnClickListener(clicker)
		svDrawer.findViewById<View>(R.id.tvTermsDrawer).setOnClickListener(clicker)
		svDrawer.findViewById<View>(R.id.tvPrivacyDrawer).setOnClickListener(clicker)
		svDrawer.findViewById<View>(R.id.tvDeleteDrawer).setOnClickListener(clicker)
		svDrawer.findViewById<View>(R.id.tvSettingsDrawer).setOnClickListener(clicker)
		svDrawer.findViewById<View>(R.id.tvLogOutDrawer).setOnClickListener(clicker)
	}

	/**
	 * Asks Play's review manager for a review flow and, once that request succeeds, launches it
	 * over this activity. A failed request is logged with its exception.
	 */
	private fun promptInAppReview() {
		// Creating Instance Of Review Manager
		val manager = ReviewManagerFactory.create(this)
		// Calling Core Method Of Review Manager
		val request = manager.requestReviewFlow()
		// Checking And Handling Request
		request.addOnCompleteListener { request ->
			if (request.isSuccessful) {
				// Getting Result Of User Interaction
				val reviewInfo = request.result
				// Launching Core Method Of Review Manager
				val flow = manager.launchReviewFlow(this, reviewInfo)
				flow.addOnCompleteListener { _ ->
				}
			} else {
				// Logging the failure
				val exception = request.exception as Exception
				Log.e(TAG, "promptInAppReview: ${exception.message}", exception)
			}
		}
	}

	/**
	 * Opens the url in a Custom Tab with a back-arrow close icon, a fixed toolbar color, a URL bar
	 * that hides while the page scrolls, and the same slide animations used between activities.
	 */
	private fun showWebPage(url: String) {
		val builder = CustomTabsIntent.Builder()

		builder.setUrlBarHidingEnabled(true)
		builder.setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_back_white_24dp))

		val color = Color.parseColor("#019AE8")
		val colorSchemeParams = CustomTabColorSchemeParams.Builder()
			.setToolbarColor(color)
			.build()
		builder.setDefaultColorSchemeParams(colorSchemeParams)

		builder.setStartAnimations(this, R.anim.slide_in_from_right, R.anim.slide_out)
		builder.setExitAnimations(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right)

		val customTabsIntent = builder.build()
		customTabsIntent.launchUrl(this, Uri.parse(url))
	}

	/**
	 * Clears the session cookie and every local database table. Navigation away is left to the
	 * caller.
	 */
	fun logout() {
		SessionCookieManager.getInstance().clearCookie()
		DbRepo.getInstance(this).clearAllTables()
	}

	/**
	 * Passes the change to the drawer toggle so its icon stays in step after rotation or other
	 * configuration changes.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		mDrawerToggle.onConfigurationChanged(newConfig)

		super.onConfigurationChanged(newConfig)
	}

	companion object {
		private const val TAG: String = "BaseActivity"

		/**
		 * Lives in the companion object, so every screen shares one value; the home drawer item
		 * reads it to skip restarting HomeActivity.
		 */
		protected var curPage: PAGE? = null

		protected enum class PAGE {
			HOME, PROFILE,
		}
	}
}
