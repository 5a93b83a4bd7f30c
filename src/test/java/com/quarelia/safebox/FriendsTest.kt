/*
 * Exercises MainActivity's friend and group lists against a test server. The tests cover loading
 * the lists and refreshing them on a pushed update_friend_list message. They also show the cached
 * lists with the server stopped and after a database schema version change. Invitations through
 * WeChat or DingTalk, removal of selected rows after a confirm dialog, and push registration with
 * the alias set on sign-in are covered too. Each test that needs the server starts it and stores
 * it in server, so tearDown can stop it.
 */
package com.quarelia.safebox

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dingtalk.share.ddsharemodule.DDShareConstants
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.quarelia.safebox.ddshare.DDShareActivity
import com.quarelia.safebox.host.FakePushService
import com.quarelia.safebox.misc.SafeBoxPreferences
import com.quarelia.safebox.server.SafeBoxServer
import com.quarelia.safebox.ui.main.MainActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** Friend and group lists, invitations, removal, push. */
@RunWith(RobolectricTestRunner::class)
class FriendsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until a test starts a server; tearDown stops whichever is set.
     */
    private var server: SafeBoxServer? = null

    @After
    fun tearDown() {
        server?.stop()
        // Removes any Timber tree a test planted, so logging does not carry over to later tests.
        Timber.uprootAll()
    }

    @Test
    fun homeListsFriendsAndGroupsKeepsThemOfflineAndRefreshesOnPush() {
        val server = startServer().also { server = it }
        signInAs(ALICE)
        var home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { names(home, R.id.friend_list) == listOf("Bob", "Carol") && names(home, R.id.group_list) == listOf("Team") }
        // After the lists load, the stored key holds every attribute, including r1 and r2.
        waitUntil { pek().containsAll(listOf("ANY", "f1", "r1", "r2", "r4")) }

        // Bob ends the friendship elsewhere; the server pushes update_friend_list
        get(server, "removeRelation?uuid=u2&relationid=r1&token=tok-bob")
        // The pushed message alone makes the screen reload the list and the key; afterwards r1 is
        // gone and r2 stays.
        FakePushService(app).sendPassThrough("update_friend_list")
        waitUntil { names(home, R.id.friend_list) == listOf("Carol") }
        waitUntil { "r1" !in pek() && "r2" in pek() }

        server.stop()
        this.server = null
        // With the server down, a new activity still shows the lists from the last fetch.
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { names(home, R.id.friend_list) == listOf("Carol") && names(home, R.id.group_list) == listOf("Team") }

        // The cache outlives an update of an install whose database file is at schema version 1
        appDatabase().close()
        // Marking the file as schema version 1 makes the next open treat it as older, and Carol
        // and Team must still be there afterwards.
        SQLiteDatabase.openDatabase(app.getDatabasePath("safebox.db").path, null, 0).apply { version = 1; close() }
        val cached = runBlocking(Dispatchers.IO) { ApplicationModule.provideAppDatabase(app).friendDao().getFriendList() }
        // Groups are cached in the same table, so Team is read through the same name field.
        assertEquals(setOf("Carol", "Team"), cached.map { it.wxnickName }.toSet())
    }

    @Test
    fun addFriendInvitesThroughWeChatOrDingTalkAfterAPrompt() {
        val server = startServer().also { server = it }
        signInAs(ALICE)
        install("com.tencent.mm", Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000) })
        install(DDShareConstants.DD_PACKAGE, null)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { names(home, R.id.friend_list).isNotEmpty() }

        home.requireViewById<TextView>(R.id.add_friend).performClick()
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        // Accepting the prompt sends a mini-program invitation whose path carries
        // inviterid=wx_alice.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val toWeChat = started().single { it.component?.packageName == "com.tencent.mm" }
        val req = SendMessageToWX.Req().apply { fromBundle(toWeChat.extras) }
        assertTrue((req.message.mediaObject as WXMiniProgramObject).path.contains("inviterid=wx_alice"))

        // DingTalk users invite by a link; no prompt the second time
        app.getSharedPreferences("safebox", 0).edit().putString("auth_type", "dingtalk").commit()
        home.requireViewById<TextView>(R.id.add_friend).performClick()
        // The same dialog object is still the latest, so no new prompt was shown.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog())
        val toDingTalk = started(home).single { it.`package` == DDShareConstants.DD_PACKAGE }
        val link = android.net.Uri.parse(toDingTalk.getStringExtra(DDShareConstants.EXTRA_WEBPAGE_URL))
        val redirect = link.getQueryParameter("redirect_uri")!!
        // The share link's redirect_uri sends the sign-in back to the server's addDTRelation path
        // for dt_alice.
        assertEquals(ServerSettings.apiBaseUrl + "addDTRelation/dt_alice", redirect)

        // Dave follows the link; DingTalk's sign-in sends him to the redirect with his code
        URL("$redirect?code=code-dt_dave").readText()
        // The new relation is listed as a friend, not a group.
        assertTrue(get(server, "getRelations?uuid=u1&token=tok-alice").contains("\"Dave\",\"wxgroup\":false"))
    }

    @Test
    fun removeSelectedFriendsAndGroupsAfterConfirming() {
        val server = startServer().also { server = it }
        signInAs(ALICE)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { names(home, R.id.group_list) == listOf("Team") }
        val remove = home.requireViewById<TextView>(R.id.remove_friend)
        remove.performClick()
        // With nothing selected, no confirm dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Selects the first row in each list: Bob and Team.
        tap(home.requireViewById(R.id.friend_list), 0)
        tap(home.requireViewById(R.id.group_list), 0)
        remove.performClick()
        // Cancelling leaves both rows in place and relation r1 on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Bob", "Carol"), names(home, R.id.friend_list))
        assertTrue(get(server, "getRelations?uuid=u1&token=tok-alice").contains("\"r1\""))

        remove.performClick()
        // Confirming removes Bob (r1) and Team (r4) from the server and from both lists.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { names(home, R.id.friend_list) == listOf("Carol") && names(home, R.id.group_list).isEmpty() }
        val left = get(server, "getRelations?uuid=u1&token=tok-alice")
        assertFalse(left.contains("\"r1\"") || left.contains("\"r4\""))
    }

    @Test
    fun pushRegistersThenSetsTheSignedInAccountAsAlias() {
        // The debug tree sends Timber output to the log, which ShadowLog records for the last
        // assert.
        Timber.plant(Timber.DebugTree())
        val push = FakePushService(app)
        assertEquals(listOf("register"), push.answerRequests()) // signed out: no alias

        // The user signs in with DingTalk, which answers to DDShareActivity with a code
        server = startServer()
        val answer = Bundle().apply {
            SendAuth.Resp().apply { code = "code-dt_alice"; state = "safebox_login" }.toBundle(this)
        }
        Robolectric.buildActivity(DDShareActivity::class.java,
            Intent().setComponent(DDShareConstants.callbackComponent(app.packageName)).putExtras(answer)).setup()
        // Sign-in leads to a second request to the push service.
        waitUntil { push.requests().size == 2 }
        assertEquals(listOf("register", "set-alias"), push.answerRequests())
        // The alias argument is the signed-in account's id.
        assertEquals(listOf("u1"), push.requests()[2].getStringArrayListExtra("mipush_command_arguments"))
        assertTrue(ShadowLog.getLogs().any { it.msg == "Get alias: u1" })
    }

    private fun names(activity: Activity, list: Int): List<String> {
        val view = activity.requireViewById<RecyclerView>(list)
        // Reads friend_name from each laid-out row, in order.
        return (0 until view.childCount).map { view.getChildAt(it).requireViewById<TextView>(R.id.friend_name).text.toString() }
    }

    private fun tap(list: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition finds only laid-out rows, so the !! fails the test for
        // a row that is not shown.
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // A down and an up at the row's center, 50 ms apart, reach the list as one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * The stored key is a newline-separated list of attributes.
     */
    private fun pek() = String(SafeBoxPreferences.loadPEK()).lines()

    /**
     * Calls the test server's HTTP API on its local port and returns the body as text.
     */
    private fun get(server: SafeBoxServer, path: String) = URL("http://127.0.0.1:${server.port()}/$path").readText()

    /**
     * The package carries meta as its application meta-data.
     */
    private fun install(name: String, meta: Bundle?) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply { packageName = name; metaData = meta }
    })

    /**
     * Drains the whole started-activity queue, of the given activity or else of the app, into a
     * list, so a later call sees only what started after it.
     */
    private fun started(activity: Activity? = null) = generateSequence {
        if (activity != null) shadowOf(activity).nextStartedActivity else shadowOf(app).nextStartedActivity
    }.toList()
}
