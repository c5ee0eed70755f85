/*
 * Host actions for notifications: marking one or many as seen, deleting one, and opening a
 * question or an exam.
 */
package com.torratro.notification

interface NotificationInteractionListener {
    fun notificationSeen(notificationId: String)
    fun notificationSeenAll(notificationIds: List<String>)
    fun notificationDelete(notificationId: String)
    fun navigateToQA(questionId: String)
    fun navigateToExam(isPracticeExam: Boolean, isPreviousExam: Boolean)
}
