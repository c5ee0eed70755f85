/*
 * Handles the result of a Dexter permission request for recording. On grant, the fragment starts
 * recording and then shows its recording balloon centred over its root view. A denial is ignored,
 * and a rationale request continues straight to the system prompt.
 */
package com.torratro.presentation.qa

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class RecordingPermissionListener(
    private val fragment: EditCommentFragment
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        fragment.startRecording()
        // The balloon is anchored to the binding root, so the fragment's view must exist here.
        fragment.ballonForRecording.showAtCenter(fragment.binding.root)
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) = Unit

    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?,token: PermissionToken?) {
        token?.continuePermissionRequest()
    }
}
