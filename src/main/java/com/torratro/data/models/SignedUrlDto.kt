/*
 * Pairs a key with a signed URL; both may be null.
 */
package com.torratro.data.models

data class SignedUrlDto(
    val key: String?,
    val signedUrl: String?
)
