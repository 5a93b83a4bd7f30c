package com.quarelia.safebox

import com.quarelia.safebox.misc.SafeBoxPreferences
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
        assertEquals("ANY\nf1\nr1", String(SafeBoxPreferences.loadPEK()))
        // A wrong token is refused and the stored key stays
        HttpModule.generatePEK(setOf("ANY", "r2"), true, ALICE.id, "tok-bob")
        assertEquals("ANY\nf1\nr1", String(SafeBoxPreferences.loadPEK()))

        // What sign-in leaves for the engine's Date/Count keys
        SafeBoxPreferences.encryptSharedPreference().edit()
            .putStringSet("friendship_attributes", setOf("ANY", "f1")).commit()
        val first = HttpModule.getSpecPEK(true, true, "file-1").lines()
        assertEquals(setOf("ANY", "f1", "Count=1"), first.filterNot { it.startsWith("Date=") }.toSet())
        assertTrue(first.any { it.matches(Regex("Date=[A-Z][a-z]+ \\d\\d,\\d{4}")) })
        assertTrue("Count=2" in HttpModule.getSpecPEK(false, true, "file-1").lines())
        assertTrue("Count=1" in HttpModule.getSpecPEK(false, true, "file-2").lines())
        server.stop()
    }
}
