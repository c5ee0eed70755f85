/*
 * Carries only a single immutable synced flag as an event value.
 */
package com.torratro.domain.models.old

data class SyncEvent(val synced: Boolean)
