package com.torratro.presentation.videonotes.player.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.torratro.R

// Card content showing the back arrow
internal val backIconContent: @Composable ColumnScope.() -> Unit = {
	Icon(
		imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back",
		modifier = Modifier.padding(Dp8), tint = Color.White
	);
}

/**
 * Slot content with no receiver, unlike backIconContent; Crop scaling fills whatever size the
 * caller gives, cutting off edges instead of leaving gaps.
 */
internal val settingsIconContent: @Composable () -> Unit = {
	Image(
		painter = painterResource(R.drawable.ic_player_settings),
		contentDescription = "Settings",
		modifier = Modifier.fillMaxSize(),
		contentScale = ContentScale.Crop,
	);
}
