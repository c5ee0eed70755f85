package com.torratro

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.torratro.api.Rester
import com.torratro.auth.LoginActivity
import com.torratro.databinding.ActivitySplashBinding
import com.torratro.helpers.SessionCookieManager
import com.torratro.home.HomeActivity
import com.torratro.utils.C
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.P
import com.torratro.utils.U
import java.io.File
import kotlinx.coroutines.launch

class SplashActivity:BaseActivity()
{
    companion object {

        private const val TAG = "SplashActivity"
        private var isVersionFlawed = false //Marks when app version is NOT up-to-date.
    }

    private lateinit var binding: ActivitySplashBinding

    private var isActivityLive = true //Marks whether the activity is currently up or not.
    private var isUpdateDialogPending = false //An update flagged while paused, offered on resume.
    private var toAnim = true
    private val splashHandler = Handler(Looper.getMainLooper())
    private val switchRunnable = Runnable { switchActivity() }

    private val cookieManager = SessionCookieManager.getInstance()

    override fun getLayoutResId(): ConstraintLayout {

        return binding.root
    }

    override fun onCreate(savedInstanceState:Bundle?)
    {
        //Initialize the layout reference.
        binding = ActivitySplashBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        //For the 1st time initialize the app root-directory.
        C.APP_DIRECTORY = File(getExternalFilesDir(null), C.DIR_NAME)
        if (!C.APP_DIRECTORY.exists())
            C.APP_DIRECTORY.mkdirs()

        binding.tvVersionSplash.text = "Version 1.0.9"

        //Start prompting soft update, if a newer version is released.
        val latestVer = P.getLatestVersion(this).split(".")
        val mVerCodes = "1.0.9".split(".")
        isVersionFlawed = false
        checkAppVersion(latestVer, mVerCodes)

        //Change the version.
        binding.tvVersionSplash.text = String.format(getString(R.string.current_version_formatter), "1.0.9")

        //Asynchronously fetching version code from server for future sync.
        syncAppVersion()

        binding.tvUpdateSplash.setOnClickListener {
            U.gotoPlayStorePage(applicationContext)
        }

        // Runs after 1250 ms; if the version check has flagged the app by then, this call returns
        // without switching.
        splashHandler.postDelayed(switchRunnable, 1250)
        syncAppDependency()
    }

    override fun onConfigurationChanged(newConfig:Configuration)
    {

        super.onConfigurationChanged(newConfig)
    }

    override fun onResume()
    {
        isActivityLive = true
        super.onResume()
        // The cached version is the one that was flagged.
        if (isUpdateDialogPending)
        {
            isUpdateDialogPending = false
            isVersionFlawed = false
            checkAppVersion(P.getLatestVersion(this).split("."), "1.0.9".split("."))
        }
    }

    override fun onPause()
    {
        isActivityLive = false
        super.onPause()
    }

    override fun onDestroy()
    {
        isActivityLive = false
        splashHandler.removeCallbacks(switchRunnable)
        super.onDestroy()
    }

    //Change activity unless the current version is flawed and the switch was not user-initiated.
    private fun switchActivity(isUserInitiated:Boolean = false)
    {
        // While an update is pending, the delayed timer switch is dropped and only the dialog's
        // later action moves on.
        if (isVersionFlawed && !isUserInitiated)
            return

        Lg.d(TAG, "Cookie= ${cookieManager.getCookie("https://api.sample-portal.example")}")
        // A stored cookie for the API host picks the home screen, otherwise login; the launching
        // intent's extras are passed along.
        startActivity(Intent(this, if (cookieManager.getCookie("https://api.sample-portal.example") != null) HomeActivity::class.java else LoginActivity::class.java).putExtras(intent))
        toAnim = false
        finish()
    }

    //Update all possible server-dependent variables.
    private fun syncAppDependency()
    {
        // Dependencies are synced only when a username is stored.
        if (P.getUsername(this).isNotEmpty())
            lifecycleScope.launch {

                Rester.execute(Rester.API.SYNC_DEPENDENCIES, arrayOf(), Rester.ResterPack(this@SplashActivity, { code, data, _ ->
                    if (code == 200)
                    {
                        val s3BucketName = U.getStringJ(U.getJSONObjectJ(data, "data"), "s3bucket")
                        // An empty or missing bucket name keeps the existing value.
                        if (s3BucketName.isNotEmpty())
                            C.BUCKET_NAME = s3BucketName
                    }
                }, null, false))
            }
    }

    //Asynchronously fetching version code from server for future sync
    private fun syncAppVersion()
    {
        lifecycleScope.launch {

            Rester.execute(Rester.API.SYNC_APP_VERSION, arrayOf(), Rester.ResterPack(this@SplashActivity, { code, data, _ ->

                if (code == 200)
                {
                    val latestVersion = U.getStringJ(U.getJSONObjectJ(U.getJSONObjectJ(data, "data"), "version"), "value")
                    P.setLatestVersion(this@SplashActivity, latestVersion)
                    checkAppVersion(latestVersion.split("."), "1.0.9".split("."))
                }
            }, null, false))
        }
    }

    //Compares version code with server to verify if the current APK is outdated or flawed.
    @Synchronized private fun checkAppVersion(verStrCodes:List<String>, mVerCodes:List<String>)
    {
        // Either list with fewer than three parts leaves the flag unchanged, so an empty or
        // malformed stored version never blocks the app.
        if (isVersionFlawed || verStrCodes.size < 3 || mVerCodes.size < 3)
            return
        val myMajorRev = U.parseInt(verStrCodes[0], 0)
        val myMinorRev = U.parseInt(verStrCodes[1], 0)
        val myPatchRev = U.parseInt(verStrCodes[2], 0)
        val othrMajorRev = U.parseInt(mVerCodes[0], 0)
        val othrMinorRev = U.parseInt(mVerCodes[1], 0)
        // Only the running version's patch has an "-rc" suffix stripped, so "9-rc2" compares as 9;
        // a non-numeric part parses to 0.
        val othrPatchRev = U.parseInt(if (mVerCodes[2].contains("-rc")) mVerCodes[2].substring(0, mVerCodes[2].indexOf("-")) else mVerCodes[2], 0)
        // Yields 0 when the running major is behind the server's, 1 when only minor or patch is
        // behind, and -1 when current or newer. Example: server 1.1.0 vs running 1.0.9 gives 1;
        // server 2.0.0 gives 0.
        val compareFlag = if (othrMajorRev < myMajorRev) 0 else if ((othrMajorRev == myMajorRev && othrMinorRev < myMinorRev) || (othrMajorRev == myMajorRev && othrMinorRev == myMinorRev && othrPatchRev < myPatchRev)) 1 else -1
        // Once set it stays true until the next onCreate resets it, because the guard above returns
        // early on later calls.
        isVersionFlawed = compareFlag > -1

        binding.tvUpdateSplash.text = U.getAlteredBoldStr(arrayOf("New Version: $myMajorRev.$myMinorRev.$myPatchRev\n", getString(R.string.version_update_body)), true)
        binding.tvUpdateSplash.visibility = if (isVersionFlawed) View.VISIBLE else View.GONE

        // The dialog waits for the next onResume while paused; the update label above is shown
        // at once.
        isUpdateDialogPending = isVersionFlawed && !isActivityLive
        if (isVersionFlawed && isActivityLive)
            // A major-version gap (flag 0) offers no "later" button, so the user can only go to
            // the store, which finishes this activity.
            D.showDialog(this, R.string.version_update_title, R.string.version_update_body, R.string.update_now, if (compareFlag != 0) R.string.update_later else null, { dialog ->
                dialog.dismiss()
                U.gotoPlayStorePage(applicationContext)
                finish()
            }, {dialog ->
                Lg.d(TAG, "Version-update dialog cancel-listener has been triggered.")
                if (dialog.isShowing)
                    dialog.dismiss()
                // Passes true so the switch goes ahead even though the version is marked flawed.
                switchActivity(true)
            }, false)
    }

    //Orientation & Appearance Settings
    override fun getEntryAnimId():Int
    {
        return R.anim.fade_in
    }

    override fun getExitAnimId():Int
    {
        return R.anim.fade_out
    }

    override fun isFullScreenRequired():Boolean
    {
        return true
    }
}
