/*
 * Converts a SignedUrlDto to the domain SignedUrl, replacing null fields with empty strings.
 */
@file:JvmName("SignedUrlDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.SignedUrl

fun SignedUrlDto.toSignedUrl(): SignedUrl {
    return SignedUrl(
        key = this.key ?: "",
        signedUrl = this.signedUrl ?: ""
    )
}
