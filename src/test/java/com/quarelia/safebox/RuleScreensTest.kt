/*
 * Robolectric tests drive the rule list and detail screens for folder, app and file-type rules
 * through MainActivity, and check the repository on its own. Before each test, startServer points
 * the app at a local server and signInAs stores ALICE, so the activity opens signed in. startApp
 * then waits until home has stored the server's friends. Rules are seeded and read back through an
 * AuthSettingRepository built on the app's own database, so the screens and the tests see the same
 * rows. Server calls and database work run off the main thread, so each step polls with waitUntil
 * rather than asserting at once.
 */
package com.quarelia.safebox

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.quarelia.safebox.misc.AuthFileTypes
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.repository.AuthSettingRepository
import com.quarelia.safebox.server.SafeBoxServer
import com.quarelia.safebox.ui.main.MainActivity
import com.quarelia.safebox.ui.settings.AppAuthDetailFragment
import com.quarelia.safebox.ui.settings.FileTypeAuthDetailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RuleScreensTest {
    private val app = RuntimeEnvironment.getApplication() as SafeBoxApplication
    /**
     * The instance the app's Hilt component holds. Rows written through the repository below
     * therefore show up on the screens, and rows saved by the screens can be read back here.
     */
    private val db = appDatabase()
    private val repository = AuthSettingRepository(db.authSettingDao(), AuthFileTypes(app))
    private lateinit var server: SafeBoxServer
    /**
     * Set only by startApp, so every view helper below needs startApp to have run first.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        server = startServer()
        // Written before MainActivity is built, so the app starts past the login screen.
        signInAs(ALICE)
    }

    @After
    fun stop() = server.stop()

    /** Starts the app signed in; home loads the friends into the database. */
    private fun startApp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Home stores three friends: the add screens later show two rows in friend_list and one in
        // group_list.
        waitUntil("friends") { runBlocking(Dispatchers.IO) { db.friendDao().getFriendList().size } == 3 }
    }

    private fun openFromDrawer(item: Int) {
        // Runs the drawer item's action directly, without opening the drawer, as a tap on that
        // item would.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
    }

    /** Taps save the moment a screen of type T shows, before its lists have loaded. */
    private inline fun <reified T : Fragment> saveAtOnce() {
        var armed = true
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                // Reified T is what allows the is T check at runtime. The click happens as soon as
                // the view exists, before any list has loaded.
                if (f is T && armed) v.findViewById<View>(R.id.operation_save).performClick().also { armed = false }
            }
        }, true)
    }

    private fun destination() = activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun click(id: Int) = view<View>(id).performClick()
    /**
     * Only the rows the RecyclerView has laid out as children are counted, not every item of its
     * adapter.
     */
    private fun rows(list: Int) = view<RecyclerView>(list).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    private fun texts(row: View) = (row as android.view.ViewGroup).allTexts()
    /**
     * Button is checked before TextView because Button is a TextView, so button labels are left
     * out. Hidden TextViews are dropped too. Nested groups are read depth-first, in child order.
     */
    private fun android.view.ViewGroup.allTexts(): List<String> = (0 until childCount).flatMap {
        when (val v = getChildAt(it)) {
            is Button -> emptyList()
            is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
            is android.view.ViewGroup -> v.allTexts()
            else -> emptyList()
        }
    }
    /**
     * Only the most recent toast is returned, so each check must follow the action that showed it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * single() waits for the flow to complete and fails unless it emits exactly one list.
     */
    private fun rules(type: String) = runBlocking { repository.getAuthList(type).single() }

    /** A finger tap on the list row showing name (the selection library toggles on a tap). */
    private fun tapRow(list: Int, name: String) {
        val rv = view<RecyclerView>(list)
        val row = rows(list).first { texts(it).contains(name) }
        // row.left and row.top are relative to the RecyclerView, which is where the touch events
        // are sent.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // An up 50 ms after the down at the same point counts as a tap, not a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The dialog's OK button; its click arrives through the main looper. */
    private fun press(dialog: AlertDialog) {
        // Opening the picker and setting updateDate(year, 0, 15) gives the January 15 that the row
        // later shows, for example 2030-01-15. The count is set on the field directly, not typed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks expiry and count in the shared auth_settings part. */
    private fun setRights(year: Int, count: String) {
        click(R.id.expired_date)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(year, 0, 15)
            press(this)
        }
        view<TextView>(R.id.decrypt_counts).text = count
    }

    private fun rule(type: String, vararg friendIds: String) = runBlocking {
        // Seeded with fileTypes "application/pdf,image/", which the list shows as "File types:
        // PDF,Image".
        val setting = AuthSetting("com.tencent.mm", "WeChat", "com.tencent.mm.external.fileprovider").apply {
            authType = type; fileTypes = "application/pdf,image/"; folder = "/Download/WeiXin"; followAction = "export"
        }
        // The repository emits the stored setting. The !! fails the test if it emits null.
        repository.addAuthSetting(setting, friendIds.toList(), AuthRights("2030-01-15", 3)).single()!!
    }

    @Test
    fun folderRulesListAndDelete() {
        startApp()
        // Friend ids r1 and r4 come from the server's seed and show as "Friends: Bob, Team".
        rule("folder", "r1", "r4")
        openFromDrawer(R.id.nav_folder_auth_list)
        // Both conditions are needed: navigation and the list load finish at different times.
        waitUntil("rule row") { destination() == R.id.nav_folder_auth_list && rows(R.id.folder_auth_group_list).size == 1 }
        val row = rows(R.id.folder_auth_group_list).single()
        assertEquals(listOf("App:", "WeChat", "Folder:", "/Download/WeiXin", "File types: PDF,Image", "After encrypting: Export",
            "Friends: Bob, Team", "Expires: 2030-01-15", "Max openings: 3"), texts(row))
        // Folder rules can only be deleted; their rows hide the modify button.
        assertEquals(View.GONE, row.findViewById<View>(R.id.operation_modify).visibility)

        row.findViewById<View>(R.id.operation_delete).performClick()
        waitUntil("empty list") { rows(R.id.folder_auth_group_list).isEmpty() }
        assertTrue(rules("folder").isEmpty())
    }

    @Test
    fun appRulesAddModifyDelete() {
        // WeChat is installed with a file provider that grants URI permissions; it is in supportedApp
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            // nonLocalizedLabel is what gives the app the name "WeChat" in the spinner and the
            // rows.
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"; uid = 10200; nonLocalizedLabel = "WeChat" }
            providers = arrayOf(ProviderInfo().apply {
                packageName = "com.tencent.mm"; name = "FileProvider"; applicationInfo = this@apply.applicationInfo
                authority = "com.tencent.mm.external.fileprovider"; grantUriPermissions = true
            })
        })
        startApp()
        openFromDrawer(R.id.nav_app_auth_list)
        // No rule yet: the add screen opens once; saving before an app is chosen is refused
        saveAtOnce<AppAuthDetailFragment>()
        waitUntil("add screen") { destination() == R.id.nav_app_auth_detail }
        // The toast comes from the save click made by saveAtOnce.
        assertEquals("Choose an app first", toast())

        val apps = view<Spinner>(R.id.app_spinner)
        // The app spinner holds "Any app" plus the one installed package that has a provider.
        waitUntil("apps and friends") { apps.count == 2 && rows(R.id.friend_list).size == 2 && rows(R.id.group_list).size == 1 }
        assertEquals(listOf("Any app", "WeChat"), (0 until apps.count).map { apps.getItemAtPosition(it).toString() })
        apps.setSelection(1)
        click(R.id.file_type_spinner)
        // In the multi-choice dialog, items 0 and 5 end up as "PDF,Image" in the row checked
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).apply { clickOnItem(0); clickOnItem(5) }
        press(ShadowAlertDialog.getLatestAlertDialog())
        // Position 3 is the one that shows as "After encrypting: Export".
        view<Spinner>(R.id.follow_action_spinner).setSelection(3)
        tapRow(R.id.friend_list, "Bob")
        tapRow(R.id.group_list, "Team")
        setRights(2030, "5")
        click(R.id.operation_save)
        waitUntil("back to list") { destination() == R.id.nav_app_auth_list && rows(R.id.app_auth_group_list).size == 1 }
        assertEquals("Rule added", toast())
        assertEquals(listOf("App:", "WeChat", "File types: PDF,Image", "After encrypting: Export", "Friends: Bob, Team",
            "Expires: 2030-01-15", "Max openings: 5"), texts(rows(R.id.app_auth_group_list).single()))
        // The stored providers value is the authority declared by the installed package.
        assertEquals("com.tencent.mm.external.fileprovider", rules("app").single().authSetting.providers)

        // Modify shows the stored values and updates the same rule
        rows(R.id.app_auth_group_list).single().findViewById<View>(R.id.operation_modify).performClick()
        // group_list filling up marks the point where the stored rule's values have been applied.
        waitUntil("stored values") { destination() == R.id.nav_app_auth_detail && rows(R.id.group_list).size == 1 }
        assertEquals("WeChat", apps.selectedItem.toString())
        // This spinner's item is a String with ", " between names, unlike the row's "PDF,Image",
        // so it is compared without toString.
        assertEquals("PDF, Image", view<Spinner>(R.id.file_type_spinner).selectedItem)
        assertEquals("Export", view<Spinner>(R.id.follow_action_spinner).selectedItem.toString())
        assertEquals("5", view<TextView>(R.id.decrypt_counts).text.toString())
        assertEquals("2030-01-15", view<TextView>(R.id.expired_date).text.toString())
        // Bob was selected when the rule was saved, so this tap deselects him and leaves only
        // Team.
        tapRow(R.id.friend_list, "Bob")
        view<TextView>(R.id.decrypt_counts).text = "7"
        click(R.id.operation_save)
        waitUntil("updated list") { destination() == R.id.nav_app_auth_list && rows(R.id.app_auth_group_list).size == 1 }
        assertEquals("Rule updated", toast())
        assertTrue(texts(rows(R.id.app_auth_group_list).single()).containsAll(listOf("Friends: Team", "Max openings: 7")))
        // Saving in modify mode updates the rule in place rather than adding a second one.
        assertEquals(1, rules("app").size)

        // Deleting the last rule empties the list, which opens the add screen again
        rows(R.id.app_auth_group_list).single().findViewById<View>(R.id.operation_delete).performClick()
        waitUntil("add screen again") { destination() == R.id.nav_app_auth_detail }
        assertTrue(rules("app").isEmpty())
    }

    @Test
    fun fileTypeRulesAddModifyDelete() {
        startApp()
        openFromDrawer(R.id.nav_file_type_auth_list)
        waitUntil("list") { destination() == R.id.nav_file_type_auth_list }
        assertEquals("File type rules", view<TextView>(R.id.app_auth_list_label).text.toString())
        // A lambda, so the spinner is looked up again on each call: every visit to the detail
        // screen builds new views.
        val types = { view<Spinner>(R.id.file_type_spinner) }
        saveAtOnce<FileTypeAuthDetailFragment>()
        click(R.id.add_app_auth)
        waitUntil("add screen") { destination() == R.id.nav_file_type_auth_detail }
        assertEquals("Choose a file type first", toast())
        // With no file-type rule yet, 9 types are offered; position 5 below is Image.
        waitUntil("types and friends") { types().count == 9 && rows(R.id.group_list).size == 1 }
        types().setSelection(5)
        tapRow(R.id.friend_list, "Carol")
        setRights(2031, "2")
        click(R.id.operation_save)
        waitUntil("back to list") { destination() == R.id.nav_file_type_auth_list && rows(R.id.app_auth_group_list).size == 1 }
        assertEquals("Rule added", toast())
        // No follow action was picked, so the row shows "Share".
        assertEquals(listOf("File types: Image", "After encrypting: Share", "Friends: Carol", "Expires: 2031-01-15",
            "Max openings: 2"), texts(rows(R.id.app_auth_group_list).single()))

        // A type that has a rule is not offered again
        click(R.id.add_app_auth)
        // Once Image has a rule, only 8 of the 9 types are offered.
        waitUntil("add screen") { destination() == R.id.nav_file_type_auth_detail && types().count == 8 }
        assertFalse((0 until 8).any { types().getItemAtPosition(it).toString() == "Image" })
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("list") { destination() == R.id.nav_file_type_auth_list && rows(R.id.app_auth_group_list).size == 1 }

        // Modify: the type is locked to the rule's own
        rows(R.id.app_auth_group_list).single().findViewById<View>(R.id.operation_modify).performClick()
        waitUntil("stored values") { destination() == R.id.nav_file_type_auth_detail && rows(R.id.group_list).size == 1 }
        assertEquals("Image", types().selectedItem.toString())
        // In modify mode the type spinner is disabled, so a rule cannot be moved to another type.
        assertFalse(types().isEnabled)
        view<TextView>(R.id.decrypt_counts).text = "4"
        click(R.id.operation_save)
        waitUntil("updated list") { destination() == R.id.nav_file_type_auth_list && rows(R.id.app_auth_group_list).size == 1 }
        assertEquals("Rule updated", toast())
        assertTrue(texts(rows(R.id.app_auth_group_list).single()).containsAll(listOf("Friends: Carol", "Max openings: 4")))

        rows(R.id.app_auth_group_list).single().findViewById<View>(R.id.operation_delete).performClick()
        waitUntil("empty list") { rows(R.id.app_auth_group_list).isEmpty() }
        assertTrue(rules("fileType").isEmpty())
    }

    @Test
    fun repositoryAddUpdateDelete() = runBlocking {
        startApp()
        val dao = db.authSettingDao()
        // Add: the setting, its rights and one link per friend (the emitted setting keeps id 0)
        rule("app", "r1", "r2")
        val stored = rules("app").single()
        val id = stored.authSetting.id
        // Sorted because the order of the links is not fixed; r1 and r2 are Bob and Carol.
        assertEquals(listOf("r1", "r2"), dao.getAuthFriendIds(id).sorted())
        assertEquals(listOf("PDF,Image", "Bob, Carol", "3"), with(stored) {
            listOf(authSetting.fileTypeNames, authSetting.friends, authRights.accessCountLabel())
        })
        // Update: same rows, rights changed in place, links replaced by exactly the new list
        val update = AuthSetting("*", "Any app", "*").apply { this.id = id; authType = "app"; followAction = "common_share" }
        // Copying the rights id makes the change land on the existing rights row. The empty expiry
        // and the count of 9 are what get stored.
        val rights = AuthRights("", 9).apply { this.id = stored.authRights.id }
        assertEquals(update, repository.updateAuthSetting(update, listOf("r4"), rights).single())
        val list = rules("app").single()
        assertEquals(listOf("Any app", "*", "", "Team", "9"), with(list) {
            listOf(authSetting.appName, authSetting.fileTypes, authRights.expiredDate, authSetting.friends, authRights.accessCountLabel())
        })
        // The old r1 and r2 links are gone, leaving only the new one.
        assertEquals(listOf("r4"), dao.getAuthFriendIds(id))
        // A rule without friends is saved as well; delete removes a rule and its links
        rule("app")
        // The call emits the number of rules removed: 1 here.
        assertEquals(1, repository.deleteFolderAuth(update).single())
        assertTrue(dao.getAuthFriendIds(id).isEmpty())
        assertEquals(1, rules("app").size)
    }
}
