/*
 * Applies the default Material 3 theme to whatever content it wraps.
 */
package com.torratro.presentation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun TorraTroTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
