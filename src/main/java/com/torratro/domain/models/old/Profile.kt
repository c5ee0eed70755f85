/*
 * Plain profile value that is not Parcelable. Notifications, branch and groupNames are nullable,
 * so callers must handle them being absent.
 */
package com.torratro.domain.models.old

data class Profile(
    val name: String,
    val sid: String,
    val session: String,
    val username: String,
    val contact: String,
    val SSCGPA: String,
    val HSCGPA: String,
    val profilePic: String,
    val notifications: ArrayList<Notification>?,
    val branch: Branch?,
    val groupNames: List<String>?
)
