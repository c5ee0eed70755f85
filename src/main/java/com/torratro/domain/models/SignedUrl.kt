/*
 * Pairs a key string with a signed URL string, both non-null.
 */
package com.torratro.domain.models

data class SignedUrl (
    val key:String,
    val signedUrl:String
)
