/*
 * Notification content: required title and body, optional data and image Uris.
 */
package com.torratro.domain.models

import android.net.Uri

data class PushNotification(
    val title:String,
    val body:String,
    val data: Uri?,
    val imageUrl: Uri?
)
