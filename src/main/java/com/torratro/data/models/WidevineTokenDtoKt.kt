/*
 * Turns the nullable transfer object into a domain WidevineToken, putting an empty string wherever
 * a field is missing.
 */
package com.torratro.data.models

import com.torratro.domain.models.WidevineToken

fun WidevineTokenDto.toWidevineToken(): WidevineToken {
    return WidevineToken(
        userId = userId ?: "",
        contentId = contentId ?: "",
        widevineToken = widevineToken ?: ""
    )
}
