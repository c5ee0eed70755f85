/*
 * Identifies a comment's author by id and name parts; only id is mutable.
 */
package com.torratro.domain.models

data class CommentUserID(
    var id: String,
    val firstName: String,
    val lastName: String,
    val name: String
)
