/*
 * Exercises the profile screen reached from Home's drawer: the student's fields, inline editing of
 * the SSC and HSC results, and replacing the photo through GetPic. Each test signs out first and
 * then logs in through Auth, and openProfile waits for the name to load before anything is read.
 * The GPA test shows that the result fields correct input as it is typed, and that saved results
 * are still there after a fresh launch. The photo test drives the picker chain by hand, feeding
 * the gallery and crop results back with receiveResult. It reads Glide's finished request off the
 * image view to learn which URL was shown.
 */
package com.torratro.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.Request
import com.torratro.AppRun
import com.torratro.R
import com.torratro.auth.Auth
import com.torratro.presentation.GetPic
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** ProfileActivity, opened from the drawer: the student's data, GPA edits and a new photo. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Before
    fun signedOut() = Auth.signedOut()

    /**
     * Home defaults to a fresh login. The drawer's name view is clicked, and Auth.follow is handed
     * the activity class that click should start.
     */
    private fun openProfile(home: HomeActivity = Auth.logIn()): ProfileActivity {
        home.findViewById<View>(R.id.tvUserNameDrawer).performClick()
        val profile = Auth.follow(ProfileActivity::class.java)
        assertTrue(AppRun.idleUntil { profile.b.tvName.text.toString() == "Rahim Uddin" })
        return profile
    }

    /** The URL Glide last loaded into the view, once the load has finished. */
    private fun loaded(view: ImageView): String? =
        (view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? Request)
            ?.takeIf { it.isComplete }?.toString()?.substringAfter("model=")?.substringBefore(",")

    @Test
    fun profileShowsTheStudentAndSavesGpaEdits() {
        val profile = openProfile()
        AppRun.screenshot(profile, "profile-1")
        with(profile.b) {
            // The id and branch are shown through format strings, so the expected values are built
            // from the same resources.
            assertEquals(profile.getString(R.string.profile_id_value, "S-2025-0042"), tvId.text.toString())
            assertEquals("8801712345678", tvStudentMblValue.text.toString())
            assertEquals(profile.getString(R.string.branch_value, "Farmgate", "Dhaka"), tvBranchValue.text.toString())

            ivEditSsc.performClick()
            etSscResultValue.setText("6")   // above 5: the screen clears it
            assertEquals("", etSscResultValue.text.toString())
            etSscResultValue.setText("4.75")
            btnUpdate.performClick()
            // The read-only text view becomes visible again only after the update has been
            // applied, so its value is checked after the wait.
            assertTrue(AppRun.idleUntil { tvSscResultValue.visibility == View.VISIBLE })
            assertEquals("4.75", tvSscResultValue.text.toString())

            ivEditHsc.performClick()
            etHscResultValue.setText("5.3")   // only 5.0 may follow a 5
            // 5.3 is cut back to 5., so the screen keeps the part that is allowed instead of
            // emptying the field as it did for 6.
            assertEquals("5.", etHscResultValue.text.toString())
            etHscResultValue.setText("5.00")
            btnUpdate.performClick()
            assertTrue(AppRun.idleUntil { tvHscResultValue.visibility == View.VISIBLE })
            assertEquals("5.00", tvHscResultValue.text.toString())
        }
        profile.finish()
        // Finishing the profile and relaunching Home shows that the values were saved and not only
        // displayed.
        val again = openProfile(Auth.launch() as HomeActivity)
        assertEquals("4.75", again.b.tvSscResultValue.text.toString())
        assertEquals("5.00", again.b.tvHscResultValue.text.toString())
    }

    @Test
    fun galleryPhotoIsCroppedUploadedAndShown() {
        val app = RuntimeEnvironment.getApplication()
        // Camera and storage permissions are granted up front so the picker flow's permission
        // checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val profile = openProfile()
        profile.b.ivEditImage.performClick()
        // The chooser is the latest dialog, and its folder option takes the gallery route.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivFolderPic).performClick()
        val askPic = AppRun.nextStarted()!!
        // AppRun.open starts GetPic from the recorded intent, and GetPic in turn requests the
        // gallery.
        val getPic: GetPic = AppRun.open(askPic)

        val gallery = AppRun.nextStarted()!!
        assertEquals(Intent.ACTION_PICK, gallery.action)
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use {
            // The image is 800 by 600 and not square, so a 400 by 400 result shows that the crop
            // changed its shape.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(getPic).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val cropAsk = AppRun.nextStarted()!!
        val crop: Activity = AppRun.open(cropAsk)
        // The crop activity's own result code and intent are passed back to GetPic as if the
        // system had returned them.
        shadowOf(getPic).receiveResult(cropAsk, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertTrue(getPic.isFinishing)
        val picked = shadowOf(getPic).resultIntent
        // GetPic's result carries the path of the cropped file under KEY_TEMP_PIC_PATH.
        val cropped = BitmapFactory.decodeFile(picked.getStringExtra(GetPic.KEY_TEMP_PIC_PATH))
        assertEquals(400 to 400, cropped.width to cropped.height)

        // The result reaches the profile as the answer to its original request, and that answer
        // starts the upload.
        shadowOf(profile).receiveResult(askPic, Activity.RESULT_OK, picked)
        // The shown URL must begin with the student's asset prefix, which shows that the uploaded
        // file was loaded and not the local crop.
        assertTrue("the new picture was not shown", AppRun.idleUntil(30) {
            loaded(profile.b.ivProfileImage)?.startsWith("https://assets.school-portal.example/st_rahim") == true
        })
        // The key is the path after the host. Home's drawer must show the same key under its own
        // host, so both screens point to one stored file.
        val key = loaded(profile.b.ivProfileImage)!!.removePrefix("https://assets.school-portal.example/")
        assertTrue(key.endsWith(".png"))
        profile.finish()
        val home = Auth.launch() as HomeActivity
        assertTrue(AppRun.idleUntil(30) {
            loaded(home.findViewById(R.id.ivUserDrawer)) == "https://assets.lms.example/$key"
        })
    }
}
