/*
 * Dexter permission listener that starts audio recording when the permission is granted and shows
 * the recording balloon centred over the fragment's root view. Denial does nothing, and a pending
 * rationale just lets the request continue.
 */
package com.torratro.presentation.qa

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

internal class QANewRecordingPermissionListener(
    private val fragment: QANewFragment
) : PermissionListener {

    override fun onPermissionGranted(p0: PermissionGrantedResponse?) {
        fragment.startRecording()
        // The balloon is shown only after startRecording returns.
        fragment.ballonForRecording.showAtCenter(fragment.binding.root)
    }

    override fun onPermissionDenied(p0: PermissionDeniedResponse?) {

    }

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest?,
        token: PermissionToken?
    ) {
        token?.continuePermissionRequest()

    }

}
