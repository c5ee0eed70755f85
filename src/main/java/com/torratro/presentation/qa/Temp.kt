/*
 * Holds mutable values in one singleton object, shared across the process and read or written
 * directly.
 */
package com.torratro.presentation.qa

object Temp {
    var u: String = ""

    var c: String = ""

    var courseId = ""

    var isOnQA = false

    var hasQAAccess = false

    var isFromNotification = false

    var notificationQID = ""

    var likedList = ArrayList<String>()
}
