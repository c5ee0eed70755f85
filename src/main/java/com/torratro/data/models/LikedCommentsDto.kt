/*
 * Holds a nullable list of liked comment strings.
 */
package com.torratro.data.models

data class LikedCommentsDto(
    val comments: List<String>?
)
