/*
 * Handles the outcome of a single Dexter permission request for the edit-comment fragment. When
 * the permission is granted, it opens the image cropper with the camera as its only image source.
 * A denial does nothing, and a rationale request simply continues to the system prompt.
 */
package com.torratro.presentation.qa

import com.canhub.cropper.CropImageOptions
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.canhub.cropper.CropImageContractOptions

class CropImagePermissionListener(
    private val fragment: EditCommentFragment
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        // The launcher is nullable, so nothing opens if it is unset; the null first argument means
        // no image is preselected.
        fragment.cropImageLauncher?.launch(
            CropImageContractOptions(
                null, CropImageOptions(
                    imageSourceIncludeGallery = false,
                    imageSourceIncludeCamera = true,
                )
            )
        )
    }
    override fun onPermissionDenied(response: PermissionDeniedResponse?) = Unit
    override fun onPermissionRationaleShouldBeShown(
        request: PermissionRequest?,
        token: PermissionToken?
    ) {
        // A null token leaves this callback doing nothing.
        token?.continuePermissionRequest()
    }
}
