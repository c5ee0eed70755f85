/*
 * Renders the body of the player's settings sheet by branching on the setting type held in the
 * player UI state. The root menu offers quality and playback speed entries, and their click
 * handlers come from the activity. The speed list sends the chosen speed back through the
 * activity's view model. Reading uiState.value here subscribes this composable to the state, so
 * any change to it re-runs the branch.
 */
package com.torratro.presentation.videonotes.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Speed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.torratro.domain.models.old.SettingType
import com.torratro.presentation.videonotes.player.components.SettingItem
import com.torratro.presentation.videonotes.player.components.SpeedItem
import com.torratro.presentation.videonotes.player.components.dp16

@Composable
fun ColumnScope.SettingsSheetContent(activity: VideoPlayerActivity, uiState: State<VideoPlayerUiState>) {
    // Setting types not matched below fall into the empty else branch, which renders nothing.
    when (uiState.value.settingType) {
        SettingType.None -> {
            Column(
                modifier = Modifier.padding(32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // selectQualityAction(activity) is evaluated on every recomposition, and
                // SettingItem receives its returned value as onClick.
                SettingItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = Icons.AutoMirrored.Filled.List,
                    title = "Quality",
                    subTitle = uiState.value.selectedResolution?.name ?:"Auto",
                    onClick = selectQualityAction(activity)
                )
                Spacer(modifier = Modifier.height(32.dp))
                SettingItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = Icons.Filled.Speed,
                    title = "Playback speed",
                    subTitle = uiState.value.selectedSpeed.name,
                    onClick = selectPlaybackSpeedAction(activity)
                )
            }
        }
        // The rows come from qualityItems, spaced 24 dp apart with 16 dp of bottom padding.
        SettingType.Quality -> {
            LazyColumn (modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dp16),
                verticalArrangement = Arrangement.spacedBy(24.dp)) {
                qualityItems(activity, uiState)
            }
        }
        SettingType.PlaybackSpeed -> {
            LazyColumn (modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dp16),
                verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // The header is the first lazy item, so it scrolls together with the speed rows.
                item {
                    activity.playbackSpeedHeader()
                }
                // Each row's key is the speed's name, so names must be unique within speeds,
                // because Compose rejects duplicate keys in a lazy list.
                items(uiState.value.speeds, key = {
                    it.name
                }) { item ->
                    SpeedItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // A tap only asks the view model to update the speed; which row
                                // shows as selected follows selectedSpeed from state.
                                activity.viewModel.updateSpeed(item)
                            },
                        item,
                        selectedSpeed = uiState.value.selectedSpeed
                    )
                }
            }
        }
        else -> {

        }
    }
}
