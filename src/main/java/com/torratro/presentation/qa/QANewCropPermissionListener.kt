/*
 * Handles the result of a Dexter single-permission request by opening the image cropper on the
 * camera. Granting launches the fragment's crop launcher, and denial does nothing. When a
 * rationale is due, the request just continues without showing one.
 */
package com.torratro.presentation.qa

import com.canhub.cropper.CropImageOptions
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.canhub.cropper.CropImageContractOptions

internal class QANewCropPermissionListener(
    private val fragment: QANewFragment
) : PermissionListener {

    override fun onPermissionGranted(p0: PermissionGrantedResponse?) {
        // The ?. call skips the launch when cropImageLauncher is null. The null first argument
        // passes no source image, and the options allow the camera but not the gallery.
        fragment.cropImageLauncher?.launch(
            CropImageContractOptions(
                null, CropImageOptions(
                    imageSourceIncludeGallery = false,
                    imageSourceIncludeCamera = true
                )
            )
        )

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
