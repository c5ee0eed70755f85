/*
 * Student record in which every field and each role entry may be null.
 */
package com.torratro.data.models

data class StudentDto(
    val id: String?,
    val name: String?,
    val username: String?,
    val sid: String?,
    val roles: List<String?>?,
)
