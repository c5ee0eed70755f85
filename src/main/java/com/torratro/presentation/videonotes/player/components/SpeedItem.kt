/*
 * Draws one row of a playback-speed list: a check icon if this speed equals the selected speed,
 * otherwise an empty box of the same size, then the speed's name in bold.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.torratro.domain.models.old.Speed

@Composable
fun SpeedItem(
    modifier: Modifier = Modifier,
    speed: Speed,
    selectedSpeed: Speed
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dp8),
        verticalAlignment = Alignment.Top
    ) {
        // When the icon is absent, the Box of the same dp24 size keeps the name column at the same
        // horizontal position in selected and unselected rows.
        if (speed == selectedSpeed) {
            // The padding comes after size in the chain, so the dp8 start inset is taken from
            // inside the dp24 box and the icon's outer size stays the same.
            Icon(
                imageVector = Icons.Rounded.Done,
                contentDescription = "Done",
                modifier = Modifier
                    .size(dp24)
                    .padding(start = dp8)
            )
        } else Box(modifier = Modifier.size(dp24))
        Column(
            modifier = Modifier.padding(horizontal = dp8),
            verticalArrangement = Arrangement.spacedBy(dp2),
            horizontalAlignment = Alignment.Start
        ) {
            // This Row holds only the label and fills the column's width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dp8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = speed.name,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}
