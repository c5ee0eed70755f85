/*
 * Shows the signed-in student's profile and lets the student add missing SSC and HSC GPA values
 * and replace the profile picture. On creation the activity builds a ProfileVm, whose getProfile
 * call fills the profile LiveData; initObservers redraws every view from each Resource posted
 * there. GPA edits and picture uploads both end in ProfileVm.patchProfile, which merges the server
 * reply into the current profile and posts it again, so the same observer redraws the screen.
 * Picture changes go through OnImageClick, a permission request, the GetPic screen,
 * onActivityResult and FileTransactor.upload, which gets this activity as its callback.
 */
package com.torratro.profile

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import com.torratro.BaseActivity
import com.torratro.GetPic
import com.torratro.R
import com.torratro.api.Rester
import com.torratro.databinding.ActivityProfileBinding
import com.torratro.helpers.FileTransactor
import com.torratro.helpers.PermissionManager
import com.torratro.model.Branch
import com.torratro.model.Profile
import com.torratro.model.Resource
import com.torratro.utils.C
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.U
import java.io.File
import java.util.ArrayList
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The activity is also a (String?) -> Unit so it can be passed directly as the callback argument
 * of FileTransactor.upload.
 */
class ProfileActivity : BaseActivity(), (String?) -> Unit {

    /**
     * Receives the id passed back through the upload callback; a non-null id is patched into
     * profilePic, while null is treated as a failed upload and the file_upload_failed text is
     * passed to D.showErrorSnackBar.
     */
    override fun invoke(kepID: String?) {
        if (kepID != null) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("profilePic", kepID)
            vm.patchProfile(this, jsonObject)
        } else {
            D.showErrorSnackBar(binding.profileContainer, getString(R.string.file_upload_failed))
        }
    }

    /**
     * Shared by both picture options, so onActivityResult handles a camera capture and a gallery
     * pick the same way.
     */
    private val REQUEST_CODE_PROFILE_PICTURE = 101
    /**
     * Passed to PermissionManager when the camera and storage permissions are requested.
     */
    private val REQUEST_STORAGE_PERMISSION_KEY_INITIAL = 4323

    private val TAG = "ProfileActivity"
    /**
     * Created directly in onCreate rather than through a ViewModel provider, so a new instance and
     * a fresh profile load come with each activity instance.
     */
    private lateinit var vm: ProfileVm

    // Accepts only digits and dots.
    var filter = InputFilter { source, start, end, dest, dstart, dend ->
        for (i in start until end) {
            // Returning an empty string rejects the whole inserted chunk if any one character
            // fails; pasting "4a" inserts nothing.
            if (!Pattern.compile("[1234567890.]*").matcher(source[i].toString()).matches()) {
                return@InputFilter ""
            }
        }
        // Null tells the framework to keep the source text unchanged.
        null
    }

    /**
     * Reads binding, so it is only valid after onCreate has assigned binding.
     */
    override val layoutResId: CoordinatorLayout
        get() = binding.root

    override val displayHomeAsUpEnabled: Boolean
        get() = true

    override val pageTitle: String
        get() = ""

    lateinit  var binding : ActivityProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // vm and binding are assigned before super.onCreate so that layoutResId, which reads
        // binding.root, already works if the base class reads it during its own onCreate.
        vm = ProfileVm()
        binding = ActivityProfileBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        // Listeners and the observer are attached before getProfile, so the LOADING and result
        // states reach the views.
        initComponents()
        initObservers()
        vm.getProfile(this)
    }

    private lateinit var onImageClick: OnImageClick

    private fun initComponents() {
        // One listener instance serves both the pencil icon and the picture itself.
        onImageClick = OnImageClick()
        binding.ivEditImage.setOnClickListener(onImageClick)
        binding.ivProfileImage.setOnClickListener(onImageClick)
    }

    private fun initObservers() {
        // Each posted Resource redraws the screen, both after the first load and after every
        // patch, because patchProfile posts into the same LiveData.
        vm.profile.observe(this) {
            when (it.status) {
                // A failed load hides the whole profile container and leaves only the error text
                // visible.
                Resource.Status.ERROR -> {
                    binding.pb.visibility = View.GONE
                    binding.profileContainer.visibility = View.GONE
                    binding.tvProfileError.visibility = View.VISIBLE
                }

                Resource.Status.SUCCESS -> {
                    binding.pb.visibility = View.GONE
                    binding.tvProfileError.visibility = View.GONE
                    val data = it.data
                    // With a null payload only pb and the error text are hidden; none of the
                    // fields are filled.
                    data?.let {
                        binding.run {
                            tvName.text = U.getStringEmptyChecked(data.name, this@ProfileActivity)
                            tvId.text = getString(R.string.profile_id_value, U.getStringEmptyChecked(data.sid, this@ProfileActivity))
                            tvSessionValue.text = U.getStringEmptyChecked(data.session, this@ProfileActivity)
                            tvStudentMblValue.text = U.getStringEmptyChecked(data.username, this@ProfileActivity)
                            tvParentMblValue.text = U.getStringEmptyChecked(data.contact, this@ProfileActivity)
                            tvBranchValue.text = getString(R.string.branch_value, data.branch?.name, data.branch?.division)
                            // joinToString uses ", " as the separator, so groups [A, B] show as
                            // "A, B".
                            tvGroupValue.text = data.groupNames?.joinToString()

                            // An exception while starting the image load is caught here and
                            // ignored, so the GPA section below is still bound.
                            try {
                                Glide
                                    .with(this@ProfileActivity)
                                    .applyDefaultRequestOptions(
                                        RequestOptions
                                            .circleCropTransform()
                                            .placeholder(U.circularProgressDrawable(this@ProfileActivity))
                                            .error(R.drawable.ic_user)
                                    )
                                    .load(C.IMAGE_HOST_ADDRESS + data.profilePic)
                                    .into(ivProfileImage)
                            } catch (e: Exception) {

                            }

                            // The edit field always starts hidden on each redraw, including after
                            // a successful patch.
                            etSscResultValue.visibility=View.GONE
                            // An empty SSCGPA shows a pencil icon instead of the value; a stored
                            // value is shown read-only with no way to edit it.
                            if (data.SSCGPA.isEmpty()){
                                tvSscResultValue.visibility=View.GONE
                                ivEditSsc.visibility=View.VISIBLE
                                ivEditSsc.setOnClickListener {
                                    // Both GPA fields share btnUpdate, so opening the SSC editor
                                    // first closes the HSC editor and restores its pencil, keeping
                                    // only one field editable at a time.
                                    if (etHscResultValue.visibility==View.VISIBLE){
                                        etHscResultValue.visibility=View.GONE
                                        ivEditHsc.visibility =View.VISIBLE
                                    }
                                    ivEditSsc.visibility = View.GONE
                                    etSscResultValue.visibility=View.VISIBLE
                                    // The digit-and-dot filter and the four-character limit
                                    // together allow at most values such as "4.75".
                                    etSscResultValue.filters =
                                        arrayOf(
                                            filter,
                                            InputFilter.LengthFilter(4)
                                        )
                                    // A new watcher is attached on each pencil click.
                                    etSscResultValue.addTextChangedListener(object:TextWatcher{
                                        override fun beforeTextChanged(
                                            s: CharSequence?,
                                            start: Int,
                                            count: Int,
                                            after: Int
                                        ) {
                                        }

                                        // Keeps the GPA in the form d.dd and not above 5.00.
                                        override fun onTextChanged(
                                            s: CharSequence?,
                                            start: Int,
                                            before: Int,
                                            count: Int
                                        ) {
                                           // Checks only the text length after the change: a
                                           // single character must be a digit 0 to 5, so "6" or
                                           // "." clears the field, and a second character must be
                                           // a dot, so "45" is cut back to "4".
                                           if(s?.length == 1){
                                               val digit = s.toString().toIntOrNull()
                                               if (digit == null || digit>5) binding.etSscResultValue.setText("")
                                            } else if(s?.length == 2){
                                               // Calling setText here fires onTextChanged again
                                               // with the shortened text, which then passes the
                                               // checks, so the correction does not loop.
                                               if(!(s[1] == '.')){
                                                   binding.etSscResultValue.setText(s[0].toString())
                                                   binding.etSscResultValue.setSelection(1)
                                               }
                                            } else if(s?.length == 3){
                                               // With a leading 5 any digit after the dot other
                                               // than 0 is dropped: "5.3" becomes "5." and the
                                               // cursor is placed at its end.
                                               if(s[0] == '5' && s[2] != '0'){
                                                   binding.etSscResultValue.setText(s.subSequence(0,2).toString())
                                                   binding.etSscResultValue.setSelection(2)
                                               }
                                            } else if(s?.length == 4){
                                               // Same rule for the last place: "5.05" becomes
                                               // "5.0", while "4.99" passes untouched because only
                                               // a leading 5 is limited.
                                               if(s[0] == '5' && s[3] != '0'){
                                                   binding.etSscResultValue.setText(s.subSequence(0,3).toString())
                                                   binding.etSscResultValue.setSelection(3)
                                               }
                                            }
                                        }

                                        override fun afterTextChanged(s: Editable?) {

                                        }

                                    })
                                    // The click listener is replaced each time, so Update sends
                                    // only the field whose editor was opened last.
                                    btnUpdate.visibility=View.VISIBLE
                                    btnUpdate.setOnClickListener {
                                        val jsonObject =JsonObject()
                                        // Sends the raw text as entered; the checks above leave
                                        // partial forms such as "4." in place.
                                        jsonObject.addProperty("SSCGPA",etSscResultValue.text.toString())
                                        vm.patchProfile(this@ProfileActivity,jsonObject)

                                    }
                                }
                            }else{
                                // A stored value replaces the editor, and btnUpdate is hidden.
                                tvSscResultValue.visibility=View.VISIBLE
                                btnUpdate.visibility=View.GONE
                                ivEditHsc.visibility=View.GONE
                                tvSscResultValue.text=data.SSCGPA
                            }
                            etHscResultValue.visibility=View.GONE
                            // Mirrors the SSC block: an empty HSCGPA offers the pencil, a stored
                            // one is shown read-only.
                            if (data.HSCGPA.isEmpty()){
                                tvHscResultValue.visibility=View.GONE
                                ivEditHsc.visibility=View.VISIBLE
                                // Opening the HSC editor closes the SSC editor for the same
                                // shared-button reason.
                                ivEditHsc.setOnClickListener {   if (etSscResultValue.visibility==View.VISIBLE){
                                    etSscResultValue.visibility=View.GONE
                                    ivEditSsc.visibility =View.VISIBLE
                                }
                                    ivEditHsc.visibility = View.GONE
                                    etHscResultValue.visibility=View.VISIBLE
                                    etHscResultValue.filters =
                                        arrayOf(
                                            filter,
                                            InputFilter.LengthFilter(4)
                                        )
                                    // Applies the same length-based GPA checks as the SSC watcher
                                    // to the HSC field.
                                    etHscResultValue.addTextChangedListener(object:TextWatcher{
                                        override fun beforeTextChanged(
                                            s: CharSequence?,
                                            start: Int,
                                            count: Int,
                                            after: Int
                                        ) {

                                        }

                                        // Keeps the GPA in the form d.dd and not above 5.00.
                                        override fun onTextChanged(
                                            s: CharSequence?,
                                            start: Int,
                                            before: Int,
                                            count: Int
                                        ) {
                                            if(s?.length == 1){
                                                val digit = s.toString().toIntOrNull()
                                                if (digit == null || digit>5) binding.etHscResultValue.setText("")
                                            } else if(s?.length == 2){
                                                if(!(s[1] == '.')){
                                                    binding.etHscResultValue.setText(s[0].toString())
                                                    binding.etHscResultValue.setSelection(1)
                                                }
                                            } else if(s?.length == 3){
                                                if(s[0] == '5' && s[2] != '0'){
                                                    binding.etHscResultValue.setText(s.subSequence(0,2).toString())
                                                    binding.etHscResultValue.setSelection(2)
                                                }
                                            } else if(s?.length == 4){
                                                if(s[0] == '5' && s[3] != '0'){
                                                    binding.etHscResultValue.setText(s.subSequence(0,3).toString())
                                                    binding.etHscResultValue.setSelection(3)
                                                }
                                            }
                                        }

                                        override fun afterTextChanged(s: Editable?) {

                                        }

                                    })
                                    // Takes over btnUpdate so that a click now sends only HSCGPA.
                                    btnUpdate.visibility=View.VISIBLE
                                    btnUpdate.setOnClickListener {
                                        val jsonObject =JsonObject()
                                        jsonObject.addProperty("HSCGPA",etHscResultValue.text.toString())
                                        vm.patchProfile(this@ProfileActivity,jsonObject)
                                    }
                                }
                            }else{
                                tvHscResultValue.visibility=View.VISIBLE
                                btnUpdate.visibility=View.GONE
                                ivEditHsc.visibility=View.GONE
                                tvHscResultValue.text=data.HSCGPA
                            }

                        }
                    }
                }

                // While loading, only pb is made visible and the error text is hidden; earlier
                // content stays as it was.
                Resource.Status.LOADING -> {
                    binding.pb.visibility = View.VISIBLE
                    binding.tvProfileError.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Displays a [Dialog] to give option to capture from camera or choose from gallery.
     */
    private fun showImageOptions() {
        // The dialog is created fresh on each call and dismissed by either option before GetPic
        // starts.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_get_pic)

        // The transparent background leaves only the shapes drawn by the activity_get_pic layout
        // visible.
        if (dialog.window != null) {
            //noinspection deprecation
            dialog.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        }

        dialog.findViewById<ImageView>(R.id.ivCameraPic).setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, GetPic::class.java)
            // The boolean extra tells GetPic which source to use; the gallery option below sends a
            // different key.
            intent.putExtra("_key_is_camera_capture", true)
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
     * The request code is not checked, so any OK result carrying TEMP_PIC_PATH is treated as a new
     * profile picture.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lg.d(TAG, "onActivityResult")

        if (resultCode == RESULT_OK) {
            Lg.d(TAG, "RESULT_OK")

            val path = data?.getStringExtra("TEMP_PIC_PATH") // Returned from the GetPic activity.
            Lg.d(TAG, "path $path")

            if (path != null) {
                // The local file is decoded and shown at once as a preview, before the upload
                // finishes.
                Glide
                    .with(this)
                    .applyDefaultRequestOptions(
                        RequestOptions
                            .circleCropTransform()
                            .placeholder(U.circularProgressDrawable(this))
                            .error(R.drawable.ic_user)
                    )
                    .load(BitmapFactory.decodeFile(path))
                    .into(binding.ivProfileImage)

                // The activity itself is the callback, so the result of the upload comes back
                // through invoke, which patches profilePic.
                FileTransactor.upload(this, File(path), null, null, this)
            }
        }
    }

    /**
     * Asks necessary permissions from user if previously denied.
     *
     * @return true if all the permissions were already granted earlier.
     */
    private fun requestInitialPermissions(): Boolean {
        // Each pair holds a permission and the explanation text handed to PermissionManager; the
        // read permission has an empty text.
        val list = ArrayList<Pair<String, String>>()
        list.add(Pair.create(Manifest.permission.CAMERA, getString(R.string.camera_to_capture_picture)))
        list.add(Pair.create(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.storage_permission_text)))
        list.add(Pair.create(Manifest.permission.READ_EXTERNAL_STORAGE, ""))

        // When this returns false, the image options dialog is not shown on this click.
        return PermissionManager.requestMultiPermission(this, list, REQUEST_STORAGE_PERMISSION_KEY_INITIAL)
    }

    private inner class OnImageClick : View.OnClickListener {

        override fun onClick(v: View?) {
            // The network check comes first, so with no connection no permission request is made
            // and the connection_error text is passed to D.showErrorSnackBar.
            if (U.isNetConnected(v?.context)) {

                if (requestInitialPermissions()) {
                    showImageOptions()
                }

            } else {
                D.showErrorSnackBar(binding.profileContainer, getString(R.string.connection_error))
            }
        }
    }

    /**
     * An inner class, so its coroutines run in the activity's lifecycleScope and are cancelled
     * when the activity is destroyed; it also reads binding and string resources from the
     * activity.
     */
    inner class ProfileVm : ViewModel() {

        private val tag = ProfileVm::class.java.simpleName
        /**
         * Writable only by getProfile and patchProfile; the activity observes the read-only
         * profile view below.
         */
        val _profile = MutableLiveData<Resource<Profile>>()
        val profile: LiveData<Resource<Profile>> = _profile

        fun getProfile(context: Context) {
            // Fetches the student profile with no arguments; the callback receives the HTTP status
            // and the parsed response.
            lifecycleScope.launch {
                Rester.execute(
                    Rester.API.GET_STUDENT_PROFILE,
                    arrayOf<Any>(),
                    Rester
                        .ResterPack(
                            context,
                            { status, response, _ ->
                                if (status == 200 && response != null) {
                                    // Only a 200 status with a body is parsed, and then only its
                                    // "data" object.
                                    parseProfileData(
                                        U.getJSONObjectJ(response, "data"),
                                        context,
                                    )
                                } else {
                                    // Any other status or an empty body posts ERROR, which the
                                    // observer shows as the profile error text.
                                    _profile.value = Resource.error("")
                                }
                            }
                        )
                )
            }
        }

        /**
         * Builds a Profile from the "data" object, reading nested branch and groups before the
         * flat string fields.
         */
        private fun parseProfileData(profileData: JSONObject, context: Context) {
            Log.d(TAG, "parseProfileData: $profileData")
            val branchData = U.getJSONObjectJ(profileData, "branch")
            val branch = Branch(branchData)
            val groupsData = U.getJSONArrayJ(profileData, "groups")
            // Turns each group object into its "name" value, in server order.
            val groups = groupsData.let {
                mutableListOf<String>().apply {
                    for (index in 0 until it.length()) {
                        val group = it.getJSONObject(index)
                        this.add(U.getStringJ(group, "name"))
                    }
                }
            }
            // Group names are passed through distinct, which keeps first occurrences in order, so
            // [A, B, A] becomes [A, B]; notifications always start empty here.
            val profile = Profile(
                name = U.getStringJ(profileData, "name"),
                sid = U.getStringJ(profileData, "sid"),
                session = U.getStringJ(profileData, "session"),
                username = U.getStringJ(profileData, "username"),
                contact = U.getStringJ(profileData, "contact"),
                SSCGPA = U.getStringJ(profileData, "SSCGPA"),
                HSCGPA = U.getStringJ(profileData, "HSCGPA"),
                profilePic =U.getStringJ(profileData, "profilePic"),
                notifications = ArrayList(),
                branch = branch,
                groupNames =groups.distinct(),

            )
            // Setting value directly requires the main thread; the callback is assumed to run
            // there, as the activity observer redraws from it.
            _profile.value = (Resource.success(profile))

        }
        /**
         * Sends only the fields in jsonObject, such as SSCGPA, HSCGPA or profilePic, and on
         * success rebuilds the whole Profile.
         */
        fun patchProfile(context: Context,jsonObject: JsonObject) {
            lifecycleScope.launch {
                Rester.execute(
                    Rester.API.PATCH_STUDENT_PROFILE,
                    arrayOf<Any>(jsonObject),
                    Rester
                        .ResterPack(
                            context,
                            { status, response, _ ->
                                if (status == 200 && response != null) {

                                    val data=U.getJSONObjectJ(response, "data")
                                    // Identity fields come from the profile already held; if none
                                    // is held, toString on null yields the text "null".
                                    val name =_profile.value?.data?.name.toString()
                                    val sid =_profile.value?.data?.sid.toString()
                                    val session =_profile.value?.data?.session.toString()
                                    val studentMbl =_profile.value?.data?.username.toString()
                                    val parentMbl =_profile.value?.data?.contact.toString()
                                    // The three editable fields are always taken from the server
                                    // reply, not from the request.
                                    val sscResult =U.getStringJ(data, "SSCGPA")
                                    val hscResult=U.getStringJ(data, "HSCGPA")
                                    val scannedImage=U.getStringJ(data, "profilePic")
                                    val notifications = _profile.value?.data?.notifications
                                    val branch = _profile.value?.data?.branch
                                    val groupNames = _profile.value?.data?.groupNames
                                    // Notifications, branch and group names are carried over
                                    // unchanged from the current value.
                                    val profile = Profile(
                                        name =name,
                                        sid = sid,
                                        session = session,
                                        username = studentMbl,
                                        contact = parentMbl,
                                        HSCGPA =hscResult,
                                        SSCGPA = sscResult,
                                        profilePic =scannedImage,
                                        notifications = notifications,
                                        branch = branch,
                                         groupNames = groupNames

                                    )
                                    // Posting the merged profile redraws the screen, so a filled
                                    // GPA turns from editor into read-only text.
                                    _profile.value = (Resource.success(profile))                            } else {
                                    // The change was not stored; the unchanged profile is shown again.
                                    D.showErrorSnackBar(binding.profileContainer, getString(R.string.connection_error))
                                    _profile.value = _profile.value
                                }
                            }
                        )
                )
            }

    }

}
}
