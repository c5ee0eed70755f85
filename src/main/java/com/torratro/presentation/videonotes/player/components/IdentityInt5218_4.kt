/*
 * Private singleton function whose invoke returns its Int input exactly as given.
 */
package com.torratro.presentation.videonotes.player.components

private object IdentityInt5218_4 : (Int) -> Int { override fun invoke(i: Int) = i }
