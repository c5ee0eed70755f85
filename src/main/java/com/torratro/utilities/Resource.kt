package com.torratro.utilities

import com.torratro.utilities.responses.Error

/**
 * Outcome of a repository call: the data, or an error with its message.
 */
sealed interface Resource<out D, out E : Error> {
    data class Success<out D>(val data: D) : Resource<D, Nothing>

    data class Failure<out E : Error>(val error: E, val message: String) : Resource<Nothing, E>
}
