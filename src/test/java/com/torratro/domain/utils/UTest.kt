/*
 * Checks the U JSON readers and the getStringJ extension against parsed objects. Missing keys,
 * keys holding explicit JSON null, and a null object give empty or zero defaults or a caller-given
 * default, and present keys come back with their stored values.
 */
package com.torratro.domain.utils

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The JSON readers every model parser goes through: defaults for missing and null keys. */
@RunWith(RobolectricTestRunner::class)
class UTest {

    @Test
    fun readersGiveDefaultsForMissingOrNullKeys() {
        // "nothing" holds an explicit null, so the null case is tested apart from the missing key.
        val jo = JSONObject("""{"nothing": null, "n": 7, "s": "x", "list": ["a", "b"], "o": {"k": 1}}""")
        assertEquals("", U.getStringJ(jo, "missing"))
        // An explicit null reads as "", the same as a missing key.
        assertEquals("", U.getStringJ(jo, "nothing"))
        assertEquals(0, U.getIntJ(jo, "missing"))
        assertEquals(0L, U.getLongJ(jo, "missing"))
        assertEquals(0.0, U.getDoubleJ(jo, "missing"), 0.0)
        assertFalse(U.getBooleanJ(jo, "missing"))
        // The third argument is the default returned when the key is missing.
        assertTrue(U.getBooleanJ(jo, "missing", true))
        assertEquals(0, U.getJSONArrayJ(jo, "missing").length())
        assertEquals(0, U.getJSONObjectJ(jo, "missing").length())
        // A null object gives an empty object rather than throwing.
        assertEquals(0, U.getJSONObjectJ(null, "o").length())
        // The nullable reader hands back the caller's default, here null.
        assertEquals(null, U.getJSONObjectJNullable(jo, "missing", null))
        assertEquals(emptyList<String>(), U.getStringListFromJSONArrayJ(jo, "missing"))
    }

    @Test
    fun readersReturnPresentValues() {
        // Lists come back in array order, and nested objects stay readable with the plain
        // JSONObject getters.
        val jo = JSONObject("""{"n": 7, "s": "x", "list": ["a", "b"], "o": {"k": 1}}""")
        assertEquals("x", U.getStringJ(jo, "s"))
        assertEquals(7, U.getIntJ(jo, "n"))
        assertEquals(listOf("a", "b"), U.getStringListFromJSONArrayJ(jo, "list"))
        assertEquals(1, U.getJSONObjectJ(jo, "o").getInt("k"))
        // The extension form reads the same value as U.getStringJ.
        assertEquals("x", jo.getStringJ("s"))
    }
}
