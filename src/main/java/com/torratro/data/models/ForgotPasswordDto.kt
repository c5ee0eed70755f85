/*
 * Carries a phone number and a hash, both non-null, for password reset.
 */
package com.torratro.data.models

data class ForgotPasswordDto(
    val hash: String,
    val phone: String
)
