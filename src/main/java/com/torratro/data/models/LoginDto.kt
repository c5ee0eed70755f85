/*
 * Login result with a nullable logged-in flag and a nullable student DTO.
 */
package com.torratro.data.models

data class LoginDto(
    val loggedIn: Boolean?,
    val student: StudentDto?
)
