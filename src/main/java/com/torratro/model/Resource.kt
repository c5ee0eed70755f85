/*
 * Pairs an optional value of any type with a SUCCESS, ERROR or LOADING status; only the error
 * factory sets a message.
 */
package com.torratro.model

data class Resource<T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)
        /**
         * Data defaults to null.
         */
        fun <T> error(message: String, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }

    enum class Status {
        SUCCESS, ERROR, LOADING
    }
}
