/*
 * Returns a callback that resets the view model's setting type to None.
 */
package com.torratro.presentation.videonotes.player

import com.torratro.domain.models.old.SettingType

fun selectNoneSettingAction(activity: VideoPlayerActivity): () -> Unit = {
    activity.viewModel.updateSettingType(SettingType.None)
}
