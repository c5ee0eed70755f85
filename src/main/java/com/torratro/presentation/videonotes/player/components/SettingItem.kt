/*
 * Draws one settings row: an icon and large title on the left, and a tappable subtitle with a
 * trailing arrow on the right. The caller's modifier sizes and decorates the whole row, but only
 * the right-hand group calls onClick.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun SettingItem(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    title: String,
    subTitle: String,
    onClick: () -> Unit
) {
    // SpaceBetween only separates the two groups when the caller's modifier makes the row wider
    // than its content; otherwise they sit side by side.
    Row (
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        Row (
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The title doubles as the icon's content description, so accessibility services read
            // the same text twice.
            Icon( icon,title)
            Spacer(Modifier.width(24.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge
            )
        }
        // Only this group is clickable, so taps on the icon or title do nothing.
        Row (
            modifier = Modifier.clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = subTitle,
                style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.width(4.dp))
            // The auto-mirrored arrow flips to point left in right-to-left layouts.
            Icon((Icons.AutoMirrored.Filled.KeyboardArrowRight), "Arrow")
        }
    }

}
