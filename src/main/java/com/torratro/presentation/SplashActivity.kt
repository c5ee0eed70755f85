/*
 * Shows the splash screen, checks whether a newer app version exists, and then moves on to the
 * home or login screen. onCreate prepares the app directory and compares the cached latest version
 * with the installed 2.0.0. It then starts a server version sync and a dependency sync, and
 * schedules switchActivity after 1250 ms. checkAppVersion sets the shared isVersionFlawed flag,
 * which blocks that delayed switch. It opens an update dialog, or marks it pending until onResume
 * if the activity is paused. The dialog's second action forces the switch, and its update action
 * opens the store page and finishes.
 */
package com.torratro.presentation

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ActivitySplashBinding
import com.torratro.domain.utils.C
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import com.torratro.helpers.SessionCookieManager
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.home.HomeActivity

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

import kotlinx.coroutines.launch

import org.json.JSONObject

@AndroidEntryPoint(BaseActivity::class)
class SplashActivity : Hilt_SplashActivity() {

    companion object {

        private val TAG = "SplashActivity"
        /**
         * Kept in the companion and cleared in onCreate, so each launch of this activity checks
         * afresh.
         */
        private var isVersionFlawed = false

    }

    /**
     * binding is inflated before super.onCreate, so this root is ready when the base class runs
     * its own onCreate.
     */
    override fun getLayoutResId() = binding.root

    private lateinit var binding: ActivitySplashBinding

    /**
     * Starts true and is cleared in onPause and onDestroy, so a check made in onCreate can open
     * the dialog at once.
     */
    private var isActivityLive = true
    private var isUpdateDialogPending = false
    private var toAnim = true
    private val switchHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a single instance so onDestroy can cancel the pending post with removeCallbacks.
     */
    private val switchRunnable = Runnable { switchActivity() }
    private val cookieManager = SessionCookieManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        C.APP_DIRECTORY = File(getExternalFilesDir(null), C.DIR_NAME)
        // mkdirs also creates any missing parent directories.
        if (!C.APP_DIRECTORY!!.exists()) C.APP_DIRECTORY!!.mkdirs()

        binding.tvVersionSplash.text = "Version 2.0.0"
        isVersionFlawed = false
        // first list is the latest known version, second the installed one (may carry an "-rc" suffix)
        checkAppVersion(P.getLatestVersion(this).split("."), "2.0.0".split("."))

        binding.tvVersionSplash.text = String.format(getString(R.string.current_version_formatter), "2.0.0")
        syncAppVersion()

        binding.tvUpdateSplash.setOnClickListener { U.gotoPlayStorePage(applicationContext) }
        // If a version check has flagged an update by the time this fires, switchActivity returns
        // without leaving. Otherwise it leaves whether or not the version sync has answered.
        switchHandler.postDelayed(switchRunnable, 1250L)
        syncAppDependency()

    }

    override fun onConfigurationChanged(newConfig: Configuration) { super.onConfigurationChanged(newConfig) }
    override fun onResume() {
        isActivityLive = true
        super.onResume()
        // An update flagged while paused opens its dialog now: the cached version is the one flagged.
        if (isUpdateDialogPending) {
            isUpdateDialogPending = false
            isVersionFlawed = false
            checkAppVersion(P.getLatestVersion(this).split("."), "2.0.0".split("."))
        }
    }
    override fun onPause() { isActivityLive = false; super.onPause() }
    override fun onDestroy() { isActivityLive = false; switchHandler.removeCallbacks(switchRunnable); super.onDestroy() }

    /**
     * mustSwitch bypasses the update block; the dialog's second action passes true so the user can
     * go on with the installed version.
     */
    private fun switchActivity(mustSwitch: Boolean = false) {
        if (isVersionFlawed && !mustSwitch) return //  this prevents the activity from switching.
        // Opens HomeActivity when a session cookie exists for the API host, else LoginActivity,
        // and forwards this activity's intent extras.
        startActivity(Intent(this, if (cookieManager.getCookie("https://api.learning.example") != null) HomeActivity::class.java else LoginActivity::class.java)
            .putExtras(intent))
        toAnim = false
        finish()
    }

    private fun syncAppDependency() {
        // Runs only when a user name is saved. A 200 response with a non-empty s3bucket replaces
        // the shared bucket name; any other response leaves it unchanged.
        if (P.getUsername(this).isNotEmpty()) {
            lifecycleScope.launch {
                Rester.execute(Rester.API.SYNC_DEPENDENCIES, arrayOf(), Rester.ResterPack(this@SplashActivity, { code, body, headers ->
                    if (code == 200) {
                        val dataObj = U.getJSONObjectJ(body, "data")
                        val s3Bucket: String = U.getStringJ(dataObj, "s3bucket")
                        if (s3Bucket.isNotEmpty()) C.BUCKET_NAME = s3Bucket
                    }
                }, null, false))
            }
        }
    }

    private fun syncAppVersion() {
        lifecycleScope.launch {
            Rester.execute(Rester.API.SYNC_APP_VERSION, arrayOf(), Rester.ResterPack(this@SplashActivity, { code, body, headers ->
                if (code == 200) {
                    val dataObj: JSONObject = U.getJSONObjectJ(body, "data")
                    val remoteVCode: String = U.getStringJ(U.getJSONObjectJ(dataObj, "version"), "value")
                    // Cached before the check, so the next launch, or onResume with a pending
                    // dialog, compares against this value.
                    P.setLatestVersion(this@SplashActivity, remoteVCode)
                    checkAppVersion(remoteVCode.split("."), "2.0.0".split("."))
                }
            }, null, false))
        }
    }

    /**
     * Locks on the activity, so the check and the setting of isVersionFlawed cannot interleave
     * between callers.
     */
    @Synchronized
    internal fun checkAppVersion(verStrCodes: List<String>, mVerCodes: List<String>) {
        // Once flagged, later calls return at once, so the dialog is shown no more than once per
        // launch.
        if (isVersionFlawed) return

        // Lists with fewer than three dot parts skip the whole check, leaving isVersionFlawed
        // false and the switch free to happen.
        if (verStrCodes.size >= 3 && mVerCodes.size >= 3) {
            val newMajor = U.parseInt(verStrCodes[0], 0)
            val newMinor = U.parseInt(verStrCodes[1], 0)
            val newPatch = U.parseInt(verStrCodes[2], 0)

            val currentMajor = U.parseInt(mVerCodes[0], 0)
            val currentMinor = U.parseInt(mVerCodes[1], 0)
            // Drops an "-rc" suffix by cutting at the first '-', so "5-rc1" is parsed as 5.
            val currentPatch = U.parseInt(if (mVerCodes[2].contains("-rc")) mVerCodes[2].substring(0, mVerCodes[2].indexOf("-")) else mVerCodes[2], 0)

            // Yields 0 when the major is behind, 1 when the major matches but the minor or patch
            // is behind, and -1 otherwise. Against 2.0.0, latest 3.1.0 gives 0, 2.1.0 gives 1, and
            // 2.0.0 or 1.9.9 gives -1.
            val isCurrent = if (currentMajor < newMajor) 0 else if ((currentMajor == newMajor && currentMinor < newMinor) || (currentMajor == newMajor && currentMinor == newMinor && currentPatch < newPatch)) 1 else -1
            isVersionFlawed = isCurrent > -1
            // The text is set even when there is no update; the next line hides it in that case.
            binding.tvUpdateSplash.text = U.getAlteredBoldStr(arrayOf("New Version: $newMajor.$newMinor.$newPatch\n", getString(R.string.version_update_body)), true)
            binding.tvUpdateSplash.visibility = if (!isVersionFlawed) View.GONE else View.VISIBLE

            // The update dialog only opens while resumed; otherwise it opens on the next onResume.
            isUpdateDialogPending = isVersionFlawed && !isActivityLive
            if (isVersionFlawed && isActivityLive) {
                D.showDialog(this, R.string.version_update_title, R.string.version_update_body, R.string.update_now,
                if (isCurrent != 0) R.string.update_later else null, object : D.DialogActor {
                        override fun onAction(dialog: Dialog) {
                            dialog.dismiss()
                            U.gotoPlayStorePage(applicationContext)
                            finish()
                        }},object : D.DialogActor {
                        override fun onAction(dialog: Dialog) {
                            Lg.d(TAG,"Version-update dialog cancel-listener has been triggered.")
                            if (dialog.isShowing) dialog.dismiss()
                            // Passes true so the switch happens despite the version flag.
                            switchActivity(true)
                        }}, false)
            }
        }
    }

    override fun getEntryAnimId() = R.anim.fade_in

    override fun getExitAnimId() = R.anim.fade_out

    override fun isFullScreenRequired() = true
}
