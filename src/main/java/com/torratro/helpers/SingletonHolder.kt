package com.torratro.helpers

/**
 * Holds the one instance of T, built on first use from the first argument given.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) return i
        // The instance is checked again under the lock, so two threads racing past the first check
        // build only one instance.
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) i2
            else {
                val created = creator!!(arg)
                instance = created
                // The creator is released after use so that whatever it captured can be freed.
                creator = null
                created
            }
        }
    }
}
