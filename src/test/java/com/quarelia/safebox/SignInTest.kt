/*
 * Robolectric tests cover signing in with WeChat and DingTalk, logging out, and the cases where
 * sign-in is refused, all through MainActivity and the local server. FakeWeChat and FakeDingTalk
 * capture the request the login button sends and build the answer Intent. That answer is given to
 * WXEntryActivity or DDShareActivity. runAnswer waits until that activity's MainViewModel
 * coroutines are done. answer then passes the ACTION_AUTH_DONE intent it started to MainActivity
 * through newIntent, as the device would. Results are checked in SafeBoxPreferences, in the plain
 * "safebox" preferences' auth_type, and on the navigation destination.
 */
package com.quarelia.safebox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import com.google.android.material.navigation.NavigationView
import com.quarelia.safebox.ddshare.DDShareActivity
import com.quarelia.safebox.host.FakeDingTalk
import com.quarelia.safebox.host.FakeWeChat
import com.quarelia.safebox.misc.SafeBoxPreferences
import com.quarelia.safebox.server.SafeBoxServer
import com.quarelia.safebox.ui.main.MainActivity
import com.quarelia.safebox.ui.main.MainViewModel
import com.quarelia.safebox.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import com.android.dingtalk.share.ddsharemodule.message.SendAuth as DDSendAuth

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: SafeBoxServer

    @Before
    fun start() {
        server = startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun weChatLogin() {
        // Installed before the click, so the login button finds an app to send the request to.
        FakeWeChat.install()
        val main = startMain()
        click(main, R.id.auth_by_we_chat)
        val req = FakeWeChat.receive() as SendAuth.Req
        assertEquals("snsapi_userinfo" to "safebox_login", req.scope to req.state)
        // The main layout is hidden while the app waits for the answer.
        assertEquals(View.GONE, main.get().findViewById<View>(R.id.main_layout).visibility)

        // The server maps this code to account u1.
        answer(main, WXEntryActivity::class.java, FakeWeChat.answerAuth("code-wx_alice"))
        assertEquals("u1", SafeBoxPreferences.loadAccount()!!.id)
        assertEquals("wechat", authType())
        // the home screen's friend-list fetch may already have widened the key with the relations
        assertTrue(String(SafeBoxPreferences.loadPEK()).startsWith("ANY\nf1"))
        assertHome(main, "Alice")
    }

    @Test
    fun dingTalkLogin() {
        // AUTH_VERSION is accepted here; loginRefusals installs one version lower to get the
        // low-version toast.
        FakeDingTalk.install(FakeDingTalk.AUTH_VERSION)
        val main = startMain()
        click(main, R.id.auth_by_ding_talk)
        assertEquals("safebox_login", (FakeDingTalk.receive() as DDSendAuth.Req).state)

        // Dave has no WeChat nickname: the header must take the DingTalk one
        answer(main, DDShareActivity::class.java, FakeDingTalk.answerAuth("code-dt_dave"))
        assertEquals("u4", SafeBoxPreferences.loadAccount()!!.id)
        assertEquals("dingtalk", authType())
        assertTrue(String(SafeBoxPreferences.loadPEK()).startsWith("ANY\nf4"))
        assertHome(main, "Dave")
    }

    @Test
    fun logoutFromDrawer() {
        signInAs(ALICE)
        val main = startMain()
        val drawer = main.get().findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is opened, and the looper run, before the logout item is used.
        drawer.openDrawer(Gravity.START)
        idle()
        main.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.logout, 0)
        idle()
        assertNull(SafeBoxPreferences.loadAccount())
        assertEquals(R.id.nav_login, destination(main))
        assertEquals(View.GONE, main.get().findViewById<View>(R.id.toolbar).visibility)
        // After logout the drawer can no longer be opened by a swipe.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START))
    }

    @Test
    fun keyStoreFailureCrashesNeitherLoginNorLogout() {
        signInAs(ALICE)
        val main = startMain()
        // Removes the keystore provider and clears the cached encrypted preferences, so the next
        // attempt to open them fails.
        keyStoreFails()
        main.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.logout, 0)
        idle()
        assertEquals(R.id.nav_login, destination(main))

        // Signing in works, but with no place to keep the account the app stays signed out
        val crashes = mutableListOf<Throwable>()
        // Exceptions thrown on this thread, including looper work, are collected here so they can
        // be asserted empty below.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        FakeWeChat.install()
        click(main, R.id.auth_by_we_chat)
        FakeWeChat.receive()
        answer(main, WXEntryActivity::class.java, FakeWeChat.answerAuth("code-wx_alice"))
        // Puts the thread back to its default handling before the assertions.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(R.id.nav_login, destination(main))
    }

    @Test
    fun loginRefusals() {
        // Neither fake is installed yet, so both buttons show a not-found toast.
        val main = startMain()
        click(main, R.id.auth_by_we_chat)
        assertEquals(app.getString(R.string.not_found_wechat), ShadowToast.getTextOfLatestToast())
        click(main, R.id.auth_by_ding_talk)
        assertEquals(app.getString(R.string.not_found_dingtalk), ShadowToast.getTextOfLatestToast())
        FakeDingTalk.install(FakeDingTalk.AUTH_VERSION - 1)
        click(main, R.id.auth_by_ding_talk)
        assertEquals(app.getString(R.string.dingtalk_low_version), ShadowToast.getTextOfLatestToast())
        // No request was sent by any of the three refused clicks.
        assertNull(FakeDingTalk.receive())
        assertNull(FakeWeChat.receive())
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.main_layout).visibility)

        // A code the server refuses: nobody is signed in
        FakeWeChat.install()
        click(main, R.id.auth_by_we_chat)
        FakeWeChat.receive()
        // Only runAnswer is called: no ACTION_AUTH_DONE intent is handed to MainActivity here.
        runAnswer(WXEntryActivity::class.java, FakeWeChat.answerAuth("code-"))
        assertNull(SafeBoxPreferences.loadAccount())
        assertNull(authType())
        assertEquals(R.id.nav_login, destination(main))
    }

    private fun startMain(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    private fun click(main: ActivityController<MainActivity>, id: Int) {
        main.get().findViewById<View>(id).performClick()
        idle()
    }

    /** Starts the activity the sign-in app answered to and waits until its auth request has run. */
    private fun runAnswer(entry: Class<out Activity>, answer: Intent): Activity {
        val activity = Robolectric.buildActivity(entry, answer).setup().get()
        // The view model is taken from the answering activity's own store; its scope's Job is the
        // parent of the auth request's coroutine.
        val job = ViewModelProvider(activity as androidx.activity.ComponentActivity)
            .get(MainViewModel::class.java).viewModelScope.coroutineContext[Job]!!
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms, running main-looper work in between, while any child job is still
        // active. After 10 s it stops waiting without failing and leaves the outcome to the
        // assertions.
        while (job.children.any() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        idle()
        return activity
    }

    /** Runs the answer, then hands MainActivity what the answering activity started, as the device would. */
    private fun answer(main: ActivityController<MainActivity>, entry: Class<out Activity>, answer: Intent) {
        val activity = runAnswer(entry, answer)
        val done = shadowOf(activity).nextStartedActivity
        assertEquals("ACTION_AUTH_DONE", done.action)
        // The answering activity must finish itself once it has passed the result on.
        assertEquals(true, activity.isFinishing)
        // Delivered as a new intent to the running MainActivity, not by starting a new one.
        main.newIntent(done)
        idle()
    }

    private fun assertHome(main: ActivityController<MainActivity>, nickName: String) {
        assertEquals(R.id.nav_home, destination(main))
        // The welcome text is built from the signed-in nickname and the app's name.
        assertEquals(
            app.getString(R.string.welcome, nickName, app.getString(R.string.app_name)),
            main.get().findViewById<TextView>(R.id.welcome).text.toString()
        )
    }

    private fun destination(main: ActivityController<MainActivity>) =
        main.get().findNavController(R.id.nav_host_fragment).currentDestination!!.id

    /**
     * Read from the plain "safebox" preferences, which signInAs also writes. The account itself is
     * kept in the encrypted preferences.
     */
    private fun authType() =
        app.getSharedPreferences("safebox", Context.MODE_PRIVATE).getString("auth_type", null)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
