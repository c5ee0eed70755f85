/*
 * Immutable event holding one boolean flag that reports the sync state.
 */
package com.torratro.model

data class SyncEvent(val synced: Boolean)
