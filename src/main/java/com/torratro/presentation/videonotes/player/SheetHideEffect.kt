/*
 * Hides the bottom sheet when the UI state says settings are not shown but the sheet is still
 * visible.
 */
package com.torratro.presentation.videonotes.player

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.State

@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideSheetIfNotShowingSettings(
    sheetState: SheetState,
    uiState: State<VideoPlayerUiState>
) {
    if(uiState.value.isShownSetting.not() && sheetState.isVisible) {
        sheetState.hide()
    }
}
