/*
 * Shared Dp spacing sizes and Sp text sizes for the player components, each named after its own
 * value so that layouts draw from one common set.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val Dp0 = 0.dp
val Dp1 = 1.dp
/**
 * The names dp2, dp8, dp16, dp24, dp32 and dp48 use a lowercase prefix. VodPlayerControls refers
 * to dp8, dp16, dp32 and dp48 by exactly that spelling, so renaming them means updating those call
 * sites as well.
 */
val dp2 = 2.dp
val Dp4 = 4.dp
val Dp5 = 5.dp
val Dp6 = 6.dp
val dp8 = 8.dp
val Dp9 = 9.dp
val Dp10 = 10.dp
val Dp12 = 12.dp
val Dp14 = 14.dp
val dp16 = 16.dp
val Dp18 = 18.dp
val Dp20 = 20.dp
val Dp22 = 22.dp
val dp24 = 24.dp
val Dp28 = 28.dp
val Dp30 = 30.dp
val dp32 = 32.dp
val Dp34 = 34.dp
val Dp40 = 40.dp
val Dp42 = 42.dp
val Dp44 = 44.dp
val dp48 = 48.dp
val Dp50 = 50.dp
val Dp54 = 54.dp
val Dp58 = 58.dp
val Dp60 = 60.dp
val Dp62 = 62.dp
val Dp64 = 64.dp
val Dp66 = 66.dp
val Dp68 = 68.dp
val Dp70 = 70.dp
val Dp72 = 72.dp
val Dp74 = 74.dp
val Dp76 = 76.dp
val Dp78 = 78.dp
val Dp80 = 80.dp
val Dp90 = 90.dp
val Dp94 = 94.dp
val Dp100 = 100.dp
val Dp120 = 120.dp
val Dp137 = 137.dp
val Dp140 = 140.dp
val Dp150 = 150.dp
val Dp153 = 153.dp
val Dp182 = 182.dp
val Dp184 = 184.dp
val Dp188 = 188.dp
val Dp200 = 200.dp
val Dp230 = 230.dp
val Dp240 = 240.dp

/**
 * Unlike the Dp values above, these Sp values size text and scale with the user's font-size
 * setting.
 */
val Sp0 = 0.sp
val Sp2 = 2.sp
val Sp4 = 4.sp
val Sp5 = 5.sp
val Sp6 = 6.sp
val Sp8 = 8.sp
val Sp10 = 10.sp
val Sp12 = 12.sp
val Sp14 = 14.sp
val Sp15 = 15.sp
val Sp16 = 16.sp
val Sp18 = 18.sp
val Sp20 = 20.sp
val Sp22 = 22.sp
val Sp24 = 24.sp
val Sp26 = 26.sp
val Sp28 = 28.sp
val Sp30 = 30.sp
val Sp32 = 32.sp
val Sp34 = 34.sp
val Sp36 = 36.sp
