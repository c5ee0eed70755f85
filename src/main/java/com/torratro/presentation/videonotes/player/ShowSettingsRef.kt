/*
 * Exposes the view model's showSettings as a plain no-argument callback.
 */
package com.torratro.presentation.videonotes.player

fun showSettingsRef(viewModel: VideoPlayerViewModel): () -> Unit = viewModel::showSettings
