/*
 * Calls Rester.execute directly against StubServer and checks the status code, JSON body and
 * headers handed to its callback. The server is started once per class, and before each test it is
 * reset and the session cookie is cleared, so every test starts signed out. The call helper blocks
 * the test thread until the callback fires by idling the main looper in short steps.
 */
package com.torratro.data.api

import android.os.Looper
import com.torratro.helpers.SessionCookieManager
import okhttp3.Headers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Rester.execute against the backend stand-in: bodies, error bodies, the session cookie, failures. */
@RunWith(RobolectricTestRunner::class)
class ResterTest {

    private class Reply(val code: Int, val json: JSONObject?, val headers: Headers?)

    /**
     * apiUrl can be overridden to point a call at an address that refuses connections.
     */
    private fun call(api: Rester.API, params: Array<Any?>?, apiUrl: String = "https://api.learning.example"): Reply {
        val done = CountDownLatch(1)
        var reply: Reply? = null
        Rester.execute(api, params, Rester.ResterPack(RuntimeEnvironment.getApplication(), { code, json, headers ->
            reply = Reply(code, json, headers)
            done.countDown()
        }, apiUrl = apiUrl))
        // Retrofit hands the reply to the main looper, which the test thread runs.
        val deadline = System.currentTimeMillis() + 20_000
        /**
         * Each turn runs the queued main-looper work, then waits up to 20 ms on the latch, for at
         * most 20 s in total.
         */
        while (done.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            done.await(20, TimeUnit.MILLISECONDS)
        }
        /**
         * A missed deadline fails here, so reply is set by the time the !! below runs.
         */
        assertTrue("no reply to $api", done.count == 0L)
        return reply!!
    }

    @Before
    fun signedOut() {
        // Both the server's state and the cookie store outlive a single test, so both are reset
        // before each one.
        StubServer.reset()
        SessionCookieManager.getInstance().clearCookie()
    }

    @Test
    fun successBodyIsParsed() {
        val reply = call(Rester.API.SYNC_APP_VERSION, null)
        assertEquals(200, reply.code)
        assertTrue(reply.json!!.getJSONObject("data").getJSONObject("version").getString("value").isNotEmpty())
    }

    @Test
    fun errorBodyComesWithItsStatus() {
        val reply = call(Rester.API.LOG_IN, arrayOf("+8801712345678", "wrong-password"))
        assertEquals(401, reply.code)
        assertEquals("invalidPassword", reply.json!!.getJSONObject("errors").getString("message"))
    }

    @Test
    fun sessionCookieIsSavedAndSentBack() {
        // The profile call fails with 401 before login and succeeds after it, which shows the
        // saved cookie is sent back.
        assertEquals(401, call(Rester.API.GET_STUDENT_PROFILE, null).code)
        val login = call(Rester.API.LOG_IN, arrayOf("+8801712345678", "Rahim1234"))
        assertEquals(200, login.code)
        assertNotNull(SessionCookieManager.getInstance().getCookie("https://api.learning.example"))
        val profile = call(Rester.API.GET_STUDENT_PROFILE, null)
        assertEquals(200, profile.code)
        assertEquals("Rahim Uddin", profile.json!!.getJSONObject("data").getString("name"))
    }

    @Test
    fun refusedConnectionIsReportedAs500() {
        // A port that refuses connections: the failure reaches the callback as code 500 with no
        // JSON.
        val reply = call(Rester.API.SYNC_APP_VERSION, null, apiUrl = "https://api.learning.example:9")
        assertEquals(500, reply.code)
        assertNull(reply.json)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StubServer.start()
    }
}
