/*
 * Wraps a list of comment identifiers or texts as strings.
 */
package com.torratro.domain.models

data class LikedComments(
    val comments: List<String>
)
