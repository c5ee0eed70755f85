/*
 * Sealed root of the error types, so only this module's DataError family can implement it.
 */
package com.torratro.utilities.responses

sealed interface Error
