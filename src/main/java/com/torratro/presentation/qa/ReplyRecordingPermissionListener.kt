/*
 * Dexter callback for voice recording on the reply screen. When the permission is granted, it
 * starts recording and then shows the recording balloon centred over the fragment's root view; a
 * denial is ignored.
 */
package com.torratro.presentation.qa

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class ReplyRecordingPermissionListener(private val fragment: ReplyFragment) :
    PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        fragment.startRecording()
        fragment.ballonForRecording.showAtCenter(fragment.binding.root)
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {}
    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest?,
        token: PermissionToken?,
    ) {
        // Without this call, Dexter keeps the request pending and no system dialog appears.
        token?.continuePermissionRequest()
    }
}
