/*
 * Gson model of an access token and its duration; either may be absent.
 */
package com.torratro.data.models

data class TokenDto(
    val accessToken: String?,
    val duration: Long?
)
