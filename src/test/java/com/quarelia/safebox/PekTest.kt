/*
 * Checks HttpModule's key fetches against the test server. generatePEK stores only the attributes
 * the server grants and keeps the old key when the request is refused. getSpecPEK returns the
 * attribute lines plus Date and Count entries, or an empty string when refused, cut off or when
 * the key store fails.
 */
package com.quarelia.safebox

import com.quarelia.safebox.misc.SafeBoxPreferences
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PekTest {

    @Test
    fun generateAndSpecificKeys() {
        val server = startServer()
        signInAs(ALICE)
        // r3 is Bob and Dave's: the server leaves it out
        HttpModule.generatePEK(linkedSetOf("ANY", "f1", "r1", "r3"), true, ALICE.id, ALICE.token)
        // The granted attributes are stored in request order, one per line.
        assertEquals("ANY\nf1\nr1", String(SafeBoxPreferences.loadPEK()))
        // A wrong token is refused and the stored key stays
        HttpModule.generatePEK(setOf("ANY", "r2"), true, ALICE.id, "tok-bob")
        assertEquals("ANY\nf1\nr1", String(SafeBoxPreferences.loadPEK()))

        // What sign-in leaves for the engine's Date/Count keys
        SafeBoxPreferences.encryptSharedPreference().edit()
            .putStringSet("friendship_attributes", setOf("ANY", "f1")).commit()
        // The first call for file-1 gives Count=1 and a Date= line: month name, two-digit day,
        // comma, four-digit year.
        val first = HttpModule.getSpecPEK(true, true, "file-1").lines()
        assertEquals(setOf("ANY", "f1", "Count=1"), first.filterNot { it.startsWith("Date=") }.toSet())
        assertTrue(first.any { it.matches(Regex("Date=[A-Z][a-z]+ \\d\\d,\\d{4}")) })
        // A further call for the same file raises its count to Count=2, while file-2 starts at
        // Count=1.
        assertTrue("Count=2" in HttpModule.getSpecPEK(false, true, "file-1").lines())
        assertTrue("Count=1" in HttpModule.getSpecPEK(false, true, "file-2").lines())
        server.stop()
    }

    @Test
    fun specificKeyIsEmptyWhenRefusedCutOffOrUnreadable() {
        val server = startServer()
        // Alice's account with Bob's token, so the server refuses the request.
        signInAs(ALICE.copy(token = "tok-bob"))
        SafeBoxPreferences.encryptSharedPreference().edit()
            .putStringSet("friendship_attributes", setOf("ANY", "f1")).commit()
        assertEquals("", HttpModule.getSpecPEK(false, true, "file-1"))
        server.stop()

        // The connection drops while the key is read: the caller must not wait forever
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { dropping ->
            thread { dropping.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nANY".toByteArray()) } }
            ServerSettings.pekUrl = "http://127.0.0.1:${dropping.localPort}/genPek"
            // The call runs on another thread so that the 10-second bound turns a hang into a test
            // failure.
            val key = Executors.newSingleThreadExecutor().submit(Callable { HttpModule.getSpecPEK(false, true, "file-1") })
            assertEquals("", key.get(10, TimeUnit.SECONDS))
        }

        keyStoreFails()
        // Once keyStoreFails() has run, this call also yields an empty string.
        assertEquals("", HttpModule.getSpecPEK(true, false, "file-1"))
    }
}
