/*
 * Describes one media item; id is nullable and can be reassigned later.
 */
package com.torratro.domain.models

data class Media(
    var id: String?,
    val mediaType: String,
    val mediaUrl: String
)
