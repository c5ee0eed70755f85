/*
 * Dexter callback for attaching a photo on the reply screen. Once the permission is granted, it
 * launches the fragment's crop-image launcher limited to the camera; a denial does nothing.
 */
package com.torratro.presentation.qa

import com.canhub.cropper.CropImageOptions
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.canhub.cropper.CropImageContractOptions

class ReplyCropImagePermissionListener(private val fragment: ReplyFragment) :
    PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // The launcher is nullable, and if it is unset, the safe call skips the launch without
        // notice.
        fragment.cropImageLauncher?.launch(
            CropImageContractOptions(
                uri = null,
                cropImageOptions = CropImageOptions(
                    imageSourceIncludeGallery = false,
                    imageSourceIncludeCamera = true
                )
            )
        )
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {}

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest?,
        token: PermissionToken?,
    ) {
        // Continuing lets the system dialog show again without a custom rationale.
        token?.continuePermissionRequest()
    }
}
