/*
 * Draws one row of a resolution list: a check mark when this resolution equals the selected one,
 * otherwise an empty slot of the same size, then the resolution's name in bold. Any click handling
 * or sizing has to come through the passed modifier, since none is added here.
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
import com.torratro.domain.models.old.Resolution

/**
 * Selection is tested with ==, so a null selectedResolution never matches and the row shows the
 * empty slot.
 */
@Composable
fun ResolutionItem(
    modifier: Modifier,
    resolution: Resolution,
    selectedResolution: Resolution?,
){
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(dp8)
    ) {
        // check item
        if(resolution == selectedResolution){
            // The start padding is applied inside the 24dp size, so the icon itself is drawn 16dp
            // wide.
            Icon(
                imageVector = Icons.Rounded.Done,
                contentDescription = "Done",
                modifier = Modifier
                    .size(dp24)
                    .padding(start = dp8)
            )
        } else{
            // The empty box keeps the 24dp slot, so names line up whether or not a row is checked.
            Box(
                modifier = Modifier.size(dp24)
            )
        }

        // This 8dp padding adds to the Row's 8dp spacing, so the name starts 16dp after the icon
        // slot.
        Column(
            modifier = Modifier
                .padding(horizontal = dp8),
            verticalArrangement = Arrangement.spacedBy(dp2),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dp8)
            ) {
                Text(
                    text = resolution.name,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}
