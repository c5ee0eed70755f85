/*
 * Pairs a Media with an id and type; extras default empty.
 */
package com.torratro.domain.models

data class MediaDetails(
    val id: Int,
     val itemType: String,
     val data: Media,
    var linkToAppend: String = "",
    var extraParam : String = ""
)
