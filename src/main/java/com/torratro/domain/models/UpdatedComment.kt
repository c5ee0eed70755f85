/*
 * Holds one comment id with its upvote count.
 */
package com.torratro.domain.models

data class UpdatedComment(
    val id: String,
    val upvotes: Int
){
    companion object{
        /**
         * Shared default instance with an empty id and zero upvotes.
         */
        val none = UpdatedComment("",0)
    }
}
