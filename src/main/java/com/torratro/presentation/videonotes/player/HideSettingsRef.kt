/*
 * Exposes the view model's hideSettings as a plain no-argument callback.
 */
package com.torratro.presentation.videonotes.player

fun hideSettingsRef(viewModel: VideoPlayerViewModel): () -> Unit = viewModel::hideSettings
