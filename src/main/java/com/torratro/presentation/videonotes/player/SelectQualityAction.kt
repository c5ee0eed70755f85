/*
 * Returns a callback that switches the view model's setting type to Quality.
 */
package com.torratro.presentation.videonotes.player

import com.torratro.domain.models.old.SettingType

fun selectQualityAction(activity: VideoPlayerActivity): () -> Unit = {
    activity.viewModel.updateSettingType(SettingType.Quality)
}
