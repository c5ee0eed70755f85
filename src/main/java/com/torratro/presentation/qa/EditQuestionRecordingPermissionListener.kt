/*
 * Starts audio recording in EditQuestionFragment once permission is granted, then shows the
 * recording balloon centred over the fragment's root view; a denial leaves the screen unchanged.
 */
package com.torratro.presentation.qa

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class EditQuestionRecordingPermissionListener(
    private val fragment: EditQuestionFragment,
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // Recording starts before the balloon is shown, so if startRecording throws, no balloon
        // appears.
        fragment.startRecording()
        fragment.ballonForRecording.showAtCenter(fragment.binding.root)
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {}

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest,
        token: PermissionToken?,
    ) {
        // Asks Dexter to proceed without showing any rationale.
        token?.continuePermissionRequest()
    }
}
