/*
 * Carries nullable comment and question IDs plus a mutable flag that defaults to true.
 */
package com.torratro.domain.models

data class RequestUpvoteComment(
    val commentId:String?,
    val questionId:String?,
    var isMobile:Boolean=true
)
