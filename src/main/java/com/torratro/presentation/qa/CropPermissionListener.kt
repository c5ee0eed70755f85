/*
 * Handles the result of a Dexter single-permission request for EditQuestionFragment: once granted
 * it opens the image cropper with the camera as its only source, while a denial does nothing.
 */
package com.torratro.presentation.qa

import com.canhub.cropper.CropImageOptions
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.canhub.cropper.CropImageContractOptions

class CropPermissionListener(
    private val fragment: EditQuestionFragment,
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // The launcher is nullable, so a grant is silently ignored if the fragment has no launcher
        // set; the null first argument passes no preset image URI.
        fragment.cropImageLauncher?.launch(
            CropImageContractOptions(
                null,
                CropImageOptions(
                    imageSourceIncludeGallery = false,
                    imageSourceIncludeCamera = true,
                ),
            ),
        )
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {}

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest,
        token: PermissionToken?,
    ) {
        // Continuing the token lets the permission request go ahead without showing a rationale;
        // with a null token nothing is continued.
        token?.continuePermissionRequest()
    }
}
