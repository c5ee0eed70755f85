package com.torratro.utilities

import android.content.Context
import android.content.SharedPreferences

/**
 * String values kept in the app's own preferences file.
 */
class SharedPref(context: Context) {
    companion object {
        private const val PREF_NAME = "torratro_pref"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun write(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun read(key: String, def: String): String = prefs.getString(key, def) ?: def

    fun clear() {
        prefs.edit().clear().apply()
    }
}
