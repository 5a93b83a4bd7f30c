/*
 * Checks start-up under Robolectric. Creating the application must register the WeChat API,
 * broadcast one MiPush registration, enqueue the unique temp-file cleanup work and create the
 * notification channel. MainActivity is then started in two states. Signed out, it must land on
 * the login destination with the toolbar hidden and the drawer locked. Signed in, it must land on
 * home with a visible welcome that names the user.
 */
package com.quarelia.safebox

import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkManager
import com.quarelia.safebox.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startRegistersAndShowsLoginWhenSignedOut() {
        val app = RuntimeEnvironment.getApplication()
        assertNotNull(SafeBoxApplication.getIWXAPI())
        // Filtering on the push service's package skips other broadcasts. single() fails if
        // registration was sent zero times or more than once.
        val pushRequests = shadowOf(app).broadcastIntents.filter { it.`package` == "com.xiaomi.xmsf" }
        assertEquals("register", pushRequests.single().getStringExtra("mipush_command"))
        // The cleanup is unique work, so any entry under its name shows that start-up enqueued it.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("CLEAN_TMP_FILES").get().isNotEmpty())
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("com.quarelia.safebox.notify"))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the posted navigation so that currentDestination reflects the start-up choice.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.nav_login, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar).visibility)
        // Locked closed means a signed-out user cannot swipe the drawer open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).getDrawerLockMode(android.view.Gravity.START))
    }

    @Test
    fun signedInUserSeesHomeAndWelcome() {
        // Started before the activity and stopped at the end of the test.
        val server = startServer()
        signInAs(ALICE)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.nav_home, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        val welcome = activity.findViewById<TextView>(R.id.welcome)
        // Checks that the header shows ALICE's name once the account is loaded.
        assertTrue(welcome.text.contains("Alice"))
        assertEquals(View.VISIBLE, welcome.visibility)
        server.stop()
    }
}
