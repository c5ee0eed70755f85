/*
 * Shows a student's profile loaded from the server and lets the student fill in a missing SSC or
 * HSC GPA and change the profile picture. onCreate builds the ProfileVm and the view binding, then
 * asks for the profile. ProfileVm puts Resource values into its profile LiveData, and the observer
 * set up in initObservers redraws the screen each time one arrives. GPA edits and new pictures
 * both go through patchProfile, whose reply replaces the LiveData value and so triggers a redraw.
 * A picture moves through OnImageClick, the permission request, the source dialog, GetPic,
 * onActivityResult, FileTransactor.upload and finally invoke, which patches the profile.
 */
package com.torratro.presentation.profile

import com.torratro.presentation.BaseActivity
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ActivityProfileBinding
import com.torratro.domain.models.old.Branch
import com.torratro.domain.models.old.Profile
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.helpers.FileTransactor
import com.torratro.helpers.PermissionManager
import com.torratro.presentation.GetPic
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONObject

/**
 * Hilt builds Hilt_ProfileActivity on top of BaseActivity, so this activity gets BaseActivity's
 * behaviour through it. The Function2 interface lets the activity itself be passed as the callback
 * to FileTransactor.upload, which calls back into invoke.
 */
@AndroidEntryPoint(BaseActivity::class)
class ProfileActivity : Hilt_ProfileActivity(),
    Function2<String?, Int, Unit>{

    /**
     * The view binding. It is a lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var b: ActivityProfileBinding
    /**
     * Request code handed to PermissionManager when the camera and storage permissions are
     * requested.
     */
    private val REQUEST_STORAGE_PERMISSION_KEY_INITIAL = 4323
    /**
     * Built directly in onCreate instead of through a ViewModelProvider. It is an inner class, so
     * it belongs to this activity instance and runs its requests in this activity's
     * lifecycleScope.
     */
    private lateinit var vm: ProfileVm
    /**
     * Request code used for both the camera and the gallery launch of GetPic.
     */
    private val REQUEST_CODE_PROFILE_PICTURE = 101
    private lateinit var onImageClick: OnImageClick
    private val TAG = "ProfileActivity"
    override fun getPageTitle(): String = ""

    override fun getDisplayHomeAsUpEnabled() = true

    /**
     * Returns the inflated root view, not a layout id. This is why onCreate must set b before
     * anything asks for the layout.
     */
    override fun getLayoutResId() = b.root

    override fun onCreate(savedInstanceState: Bundle?) {

        /** Initialization*/
        vm = ProfileVm()
        // Inflated before super.onCreate so that getLayoutResId can return b.root if the base
        // class asks for it during its own onCreate.
        b = ActivityProfileBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)


        /** INITIALIZATION */
        initComponents()

        /** observers */
        initObservers()

        /** INITIAL CALLS. */
        vm.getProfile(this)
    }

    /**
     * Both the small edit icon and the profile image itself open the picture flow through one
     * shared listener.
     */
    private fun initComponents(){
        onImageClick = OnImageClick()
        b.ivEditImage.setOnClickListener(onImageClick)
        b.ivProfileImage.setOnClickListener(onImageClick)
    }

    /**
     * Maps each Resource status to what is visible. Every SUCCESS value redraws all fields and
     * re-decides the GPA editors, so a patch reply also closes any editor that is open.
     */
    private fun initObservers() {
        vm.profile.observe(this){
            when(it.status){
                Resource.Status.LOADING ->{
                    b.pb.visibility = View.VISIBLE
                    b.tvProfileError.visibility = View.GONE
                }
                Resource.Status.ERROR ->{
                    b.pb.visibility = View.GONE
                    // On error the whole profile container is hidden and only the error text is
                    // left on screen.
                    b.profileContainer.visibility = View.GONE
                    b.tvProfileError.visibility = View.VISIBLE
                }
                Resource.Status.SUCCESS ->{
                    b.pb.visibility = View.GONE
                    b.tvProfileError.visibility = View.GONE
                    it.data?.let { data->
                        b.tvName.text = U.getStringEmptyChecked(data.name, this)
                        b.tvId.text = getString(R.string.profile_id_value, U.getStringEmptyChecked(data.sid, this))
                        b.tvSessionValue.text = U.getStringEmptyChecked(data.session, this)
                        b.tvStudentMblValue.text = U.getStringEmptyChecked(data.username, this)
                        b.tvParentMblValue.text = U.getStringEmptyChecked(data.contact, this)
                        // Fills the branch_value format string with the branch name and division,
                        // either of which can be null when the profile has no branch.
                        b.tvBranchValue.text = getString(R.string.branch_value, data.branch?.name, data.branch?.division)
                        // Uses joinToString's default ", " separator, so groups ["A","B"] show as
                        // "A, B". The text is null when groupNames is null.
                        b.tvGroupValue.text = data.groupNames?.joinToString()
                        // Builds the picture URL by appending profilePic to a fixed asset host.
                        // Any exception raised while building the request is caught and ignored,
                        // which leaves the image unchanged.
                        try{
                            Glide.with(this)
                                .applyDefaultRequestOptions(RequestOptions.circleCropTransform()
                                    .placeholder(U.circularProgressDrawable(this))
                                    .error(R.drawable.ic_user))
                                .load(StringBuilder()
                                    .append("https://assets.school-portal.example/")
                                    .append(data.profilePic)
                                    .toString()
                                )
                                .into(b.ivProfileImage)
                        }catch (e: Exception){
                        }
                        // Every redraw starts with the SSC editor closed; the check below decides
                        // whether the edit icon or the saved value is shown.
                        b.etSscResultValue.visibility = View.GONE
                        if(data.SSCGPA.isEmpty()) {
                            b.tvSscResultValue.visibility = View.GONE
                            b.ivEditSsc.visibility = View.VISIBLE
                            // Opening the SSC editor first closes the HSC editor if it is open, so
                            // at most one GPA editor is visible at a time.
                            b.ivEditSsc.setOnClickListener {
                               if(b.etHscResultValue.visibility == View.VISIBLE) {
                                   b.etHscResultValue.visibility = View.GONE
                                   b.ivEditHsc.visibility = View.VISIBLE
                               }
                                b.ivEditSsc.visibility = View.GONE
                                b.etSscResultValue.visibility = View.VISIBLE
                                // Accepts only digits and '.' through filter, and at most 4
                                // characters, which is enough for a value such as "4.87".
                                b.etSscResultValue.filters = arrayOf(
                                    filter,
                                    InputFilter.LengthFilter(4)
                                )
                                // Together with the length limit, this watcher keeps the typed
                                // text in the shape d.dd with a highest value of 5.00. Each
                                // setText below fires the watcher again, but the shortened text
                                // always passes the rule for its new length, so this does not
                                // loop. For example, "45" becomes "4", and "4" then passes the
                                // one-character check.
                                b.etSscResultValue.addTextChangedListener(object : TextWatcher {
                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {

                                        // The first character must be a digit from 0 to 5. For
                                        // example, "7" clears the field, while "3" stays.
                                        if (s != null && s.length == 1) {
                                            // a lone "." is not a number and is cleared as well
                                            val firstDigit = s.toString().toIntOrNull()
                                            if (firstDigit == null || firstDigit > 5) {
                                                b.etSscResultValue.setText("")
                                            }
                                        } else if (s != null && s.length == 2) {
                                            // The second character must be the decimal point. For
                                            // example, "45" is cut back to "4", with the cursor
                                            // placed after it.
                                            if (s[1] != '.') {
                                                b.etSscResultValue.setText(s[0].toString())
                                                b.etSscResultValue.setSelection(1)
                                            }
                                        } else if (s != null && s.length == 3) {
                                            // When the integer part is 5, the first decimal must
                                            // be 0. For example, "5.1" is cut back to "5.".
                                            if (s[0] == '5' && s[2] != '0') {
                                                b.etSscResultValue.setText(
                                                    s.subSequence(
                                                        0,
                                                        2
                                                    ).toString()
                                                )
                                                b.etSscResultValue.setSelection(2)
                                            }
                                        } else if (s != null && s.length == 4) {
                                            // When the integer part is 5, the second decimal must
                                            // also be 0. For example, "5.03" becomes "5.0", so
                                            // 5.00 is the only value accepted at 5.
                                            if (s[0] == '5' && s[3] != '0') {
                                                b.etSscResultValue.setText(
                                                    s.subSequence(
                                                        0,
                                                        3
                                                    ).toString()
                                                )
                                                b.etSscResultValue.setSelection(3)
                                            }
                                        }
                                    }

                                    override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                    ) {

                                    }

                                    override fun afterTextChanged(s: Editable?) {

                                    }

                                })
                                // The update button has one shared listener. Whichever editor was
                                // opened last replaces it, so the button sends the field that was
                                // opened most recently.
                                b.btnUpdate.visibility = View.VISIBLE
                                b.btnUpdate.setOnClickListener {
                                    val jsonObject = JsonObject()
                                    // Sends the typed text exactly as it stands, as a single-field
                                    // JSON patch with the key SSCGPA.
                                    jsonObject.addProperty(
                                        "SSCGPA",
                                        b.etSscResultValue.text.toString()
                                    )
                                    vm.patchProfile(this, jsonObject)
                                }
                            }
                        }else{
                            // A saved SSC value is shown read-only. This also hides the update
                            // button and the HSC edit icon, but the HSC block below runs next and
                            // sets ivEditHsc again, and it hides btnUpdate when HSC is also
                            // filled.
                            b.tvSscResultValue.visibility = View.VISIBLE
                            b.btnUpdate.visibility = View.GONE
                            b.ivEditHsc.visibility = View.GONE
                            b.tvSscResultValue.text = data.SSCGPA
                        }
                        // The HSC block mirrors the SSC block above: the same editor rules, and
                        // the same single update button.
                        b.etHscResultValue.visibility = View.GONE
                        if(data.HSCGPA.isEmpty()) {
                            b.tvHscResultValue.visibility = View.GONE
                            b.ivEditHsc.visibility = View.VISIBLE
                            // Opening the HSC editor closes the SSC editor if it is open, keeping
                            // at most one editor visible.
                            b.ivEditHsc.setOnClickListener {
                                if(b.etSscResultValue.visibility == View.VISIBLE) {
                                    b.etSscResultValue.visibility = View.GONE
                                    b.ivEditSsc.visibility = View.VISIBLE
                                }
                                b.ivEditHsc.visibility = View.GONE
                                b.etHscResultValue.visibility = View.VISIBLE
                                b.etHscResultValue.filters = arrayOf(
                                    filter,
                                    InputFilter.LengthFilter(4)
                                )
                                b.etHscResultValue.addTextChangedListener(object : TextWatcher {
                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {
                                        // Same digit rules as the SSC watcher: the first character
                                        // is 0 to 5, the second is '.', and when the first digit
                                        // is 5 each decimal must be 0.
                                        if (s != null && s.length == 1) {
                                            // a lone "." is not a number and is cleared as well
                                            val firstDigit = s.toString().toIntOrNull()
                                            if (firstDigit == null || firstDigit > 5) {
                                                b.etHscResultValue.setText("")
                                            }
                                        } else if (s != null && s.length == 2) {
                                            if (s[1] != '.') {
                                                b.etHscResultValue.setText(s[0].toString())
                                                b.etHscResultValue.setSelection(1)
                                            }
                                        } else if (s != null && s.length == 3) {
                                            if (s[0] == '5' && s[2] != '0') {
                                                b.etHscResultValue.setText(
                                                    s.subSequence(
                                                        0,
                                                        2
                                                    ).toString()
                                                )
                                                b.etHscResultValue.setSelection(2)
                                            }
                                        } else if (s != null && s.length == 4) {
                                            if (s[0] == '5' && s[3] != '0') {
                                                b.etHscResultValue.setText(
                                                    s.subSequence(
                                                        0,
                                                        3
                                                    ).toString()
                                                )
                                                b.etHscResultValue.setSelection(3)
                                            }
                                        }
                                    }

                                    override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                    ) {

                                    }

                                    override fun afterTextChanged(s: Editable?) {
                                    }

                                })
                                b.btnUpdate.visibility = View.VISIBLE
                                // Takes over the shared update button so that it now sends HSCGPA
                                // instead of SSCGPA.
                                b.btnUpdate.setOnClickListener {
                                    val jsonObject = JsonObject()
                                    jsonObject.addProperty(
                                        "HSCGPA",
                                        b.etHscResultValue.text.toString()
                                    )
                                    vm.patchProfile(this, jsonObject)
                                }
                            }
                        }else{
                            b.tvHscResultValue.visibility = View.VISIBLE
                            b.btnUpdate.visibility = View.GONE
                            b.ivEditHsc.visibility = View.GONE
                            b.tvHscResultValue.text = data.HSCGPA
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Shared by both GPA fields. Each character of the inserted range is checked; one character
     * that is neither a digit nor '.' rejects the whole insertion, because the filter returns "".
     * For example, pasting "4a" inserts nothing. Returning null keeps the input as typed.
     */
    var filter =
        InputFilter { source, start, end, dest, dstart, dend ->
            for (i in start until end) {
                if (!Pattern.compile("[1234567890.]*")
                        .matcher(source[i].toString()).matches()
                ) {
                    return@InputFilter ""
                }
            }
            null
        }

    /**
     * Opens a title-less dialog with a transparent background that offers camera or gallery. Each
     * choice dismisses the dialog and then starts GetPic with a boolean extra naming the source.
     */
    private fun showImageOptions() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_get_pic)
        val wallpaperDrawable =
            ColorDrawable(
                resources.getColor(R.color.transparent)
            )
        val window: Window? = dialog.window
        window?.setBackgroundDrawable(wallpaperDrawable)
        dialog.findViewById<ImageView>(R.id.ivCameraPic).setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, GetPic::class.java)
            intent.putExtra("_key_is_camera_capture", true)
            // Both choices use the same request code, and the result is handled the same way in
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_PROFILE_PICTURE)
        }
        dialog.findViewById<ImageView>(R.id.ivFolderPic).setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, GetPic::class.java)
            intent.putExtra("_key_is_gallery_chosen", true)
            startActivityForResult(intent, REQUEST_CODE_PROFILE_PICTURE)
        }
        dialog.show()
    }

    /**
     * Handles the picture returned by GetPic. Only the result code is checked, and the
     * TEMP_PIC_PATH extra decides whether there is a picture to handle.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Lg.d(TAG, "onActivityResult")
        if (resultCode == Activity.RESULT_OK) {
            Lg.d(TAG, "RESULT_OK")
            val path = data?.getStringExtra("TEMP_PIC_PATH")
            Lg.d(TAG, "path $path")
            if (path != null) {
                // Shows the picked file at once as a local preview, before the upload has
                // finished.
                Glide.with(this)
                    .applyDefaultRequestOptions(RequestOptions.circleCropTransform()
                        .placeholder(U.circularProgressDrawable(this))
                        .error(R.drawable.ic_user))
                    .load(BitmapFactory.decodeFile(path))
                    .into(b.ivProfileImage)
                // Uploads the file and passes this activity as the Function2 callback; the upload
                // result then arrives in invoke.
                FileTransactor.upload(
                    this,
                    File(path),
                    null,
                    null,
                    0,
                    this,
                )
            }
        }
    }

    /**
     * Upload callback. A non-null picture value is saved to the profile through patchProfile, and
     * a null value shows the upload-failed snackbar.
     */
    override fun invoke(profilePic: String?, viewId: Int) {
        profilePic?.let {
            val jsonObject = JsonObject()
            jsonObject.addProperty("profilePic", it)
            vm.patchProfile(this, jsonObject)
        } ?: run {
            D.showErrorSnackBar(b.profileContainer, getString(R.string.file_upload_failed))
        }
    }

    /**
     * Asks for camera and storage access, each with its rationale text. The picture dialog opens
     * only when PermissionManager returns true.
     */
    private fun requestInitialPermissions(): Boolean {
        val permList = ArrayList<Pair<String, String>>()
        permList.add(Pair.create(Manifest.permission.CAMERA, getString(R.string.camera_to_capture_picture)))
        permList.add(Pair.create(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.storage_permission_text)))
        permList.add(Pair.create(Manifest.permission.READ_EXTERNAL_STORAGE, ""))
        return PermissionManager.requestMultiPermission(this, permList, REQUEST_STORAGE_PERMISSION_KEY_INITIAL)
    }

    /**
     * Holds the profile as a LiveData of Resource. Both server calls run in the activity's
     * lifecycleScope, so they are cancelled when the activity is destroyed.
     */
    inner class ProfileVm: ViewModel(){

        private val _profile = MutableLiveData<Resource<Profile>>()
        val profile: LiveData<Resource<Profile>> = _profile
        private val tag = ProfileVm::class.java.simpleName

        /**
         * Fetches the profile with no parameters. A 200 reply with a body is parsed from its
         * "data" object; any other reply posts an error Resource.
         */
        fun getProfile(context: Context){
            lifecycleScope.launch {
                Rester.execute(
                    api = Rester.API.GET_STUDENT_PROFILE,
                    params = arrayOf(),
                    pack = Rester.ResterPack(
                        context = context,
                        apiCb = {code: Int, json: JSONObject?, headers: Headers? ->
                            if(code == 200 && json != null) {
                                val profileData = U.getJSONObjectJ(json, "data")
                                parseProfileData(profileData, context)
                            }
                            else {
                                // LiveData.value may be set only on the main thread, so this
                                // callback must run there.
                                _profile.value = Resource.error("")
                            }
                        }
                    )
                )
            }
        }

        /**
         * Turns the "data" object into a Profile and posts it as SUCCESS. Only the "name" of each
         * group object is kept.
         */
        fun parseProfileData(profileData: JSONObject, context: Context){

            val branchUnit = Branch(
                U.getJSONObjectJ(profileData, "branch")
            )

            val groupJsonArray = U.getJSONArrayJ(profileData,"groups")

            val groupsList = ArrayList<String>()
            for (index in 0 until groupJsonArray.length()){
                groupsList.add(U.getStringJ(groupJsonArray.getJSONObject(index), "name"))
            }
            val profileUnit = Profile(
                name = U.getStringJ(profileData,"name"),
                sid = U.getStringJ(profileData,"sid"),
                session = U.getStringJ(profileData,"session"),
                username = U.getStringJ(profileData,"username"),
                contact = U.getStringJ(profileData,"contact"),
                SSCGPA = U.getStringJ(profileData,"SSCGPA"),
                HSCGPA = U.getStringJ(profileData,"HSCGPA"),
                profilePic = U.getStringJ(profileData,"profilePic"),
                notifications = ArrayList(),
                branch = branchUnit,
                groupNames = groupsList.distinct()
            )
            _profile.value = Resource.success(profileUnit)
        }

        /**
         * On success only SSCGPA, HSCGPA and profilePic are taken from the reply; the other fields
         * are copied from the current value. A failed patch shows an error and puts the unchanged
         * profile back on the screen.
         */
        fun patchProfile(context: Context, jsonObject: JsonObject){
            // Sends the given JSON object as the only parameter of the patch request.
            lifecycleScope.launch {
                Rester.execute(
                    api = Rester.API.PATCH_STUDENT_PROFILE,
                    params = arrayOf(jsonObject),
                    pack = Rester.ResterPack(
                        context = context,
                        apiCb = {code: Int, json: JSONObject?, headers: Headers? ->
                            if(code == 200 && json != null) {
                                val profileData = U.getJSONObjectJ(json, "data")
                                // The current value supplies every field that the reply does not.
                                val profileUnit = _profile.value

                                val sscgpa = U.getStringJ(profileData, "SSCGPA")
                                val hscgpa = U.getStringJ(profileData, "HSCGPA")
                                val profilePicPatched = U.getStringJ(profileData, "profilePic")

                                // If there is no current profile, nullable text fields become the
                                // string "null" through Kotlin's toString on a null value.
                                val oldProfileUnit = Profile(
                                    name = (profileUnit?.data?.name).toString(),
                                    sid = (profileUnit?.data?.sid).toString(),
                                    session = (profileUnit?.data?.session).toString(),
                                    username = (profileUnit?.data?.username).toString(),
                                    contact = (profileUnit?.data?.contact).toString(),
                                    SSCGPA = sscgpa,
                                    HSCGPA = hscgpa,
                                    profilePic = profilePicPatched,
                                    notifications = profileUnit?.data?.notifications,
                                    branch = profileUnit?.data?.branch,
                                    groupNames = profileUnit?.data?.groupNames
                                )
                                _profile.value = Resource.success(oldProfileUnit)
                            } else {
                                D.showErrorSnackBar(b.profileContainer, getString(R.string.connection_error))
                                // Setting the same value again still notifies the observer, so the
                                // screen is redrawn and any open GPA editor closes.
                                _profile.value = _profile.value
                            }
                        }
                    )
                )
            }
        }
    }

    /**
     * Starts the picture flow: first a network check, then the permission request, and only then
     * the source dialog.
     */
    private inner class OnImageClick : View.OnClickListener {
        override fun onClick(v: View?) {
            // Without a connection, the snackbar is shown and the permission request is not made.
            if (!U.isNetConnected(v?.context)) {
                D.showErrorSnackBar(
                    b.profileContainer,
                    getString(R.string.connection_error)
                )
                return
            }
            if (requestInitialPermissions()) {
                showImageOptions()
            }
        }

    }
}
