/*
 * Drives MainActivity's home screen under Robolectric against a test server and a fake storage
 * folder. It picks documents, taps friend and group rows and presses the encrypt, decrypt and open
 * buttons. It then checks the intents started, the files written under the app's files folder and
 * the access policy written into each .uds file. Helpers build plain and encrypted documents, lay
 * out and tap the lists, and poll with waitUntil for results that show up later. The last three
 * tests call the rule repository and the engine directly, and every test starts from setUp's
 * server, storage and sign-in.
 */
package com.quarelia.safebox

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.SystemClock
import android.provider.DocumentsContract
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarelia.safebox.host.FakeOneDrive
import com.quarelia.safebox.host.FakeStorage
import com.quarelia.safebox.misc.AuthFileTypes
import com.quarelia.safebox.misc.SafeBoxPreferences
import com.quarelia.safebox.misc.Utils
import com.quarelia.safebox.model.Account
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.repository.AuthSettingRepository
import com.quarelia.safebox.server.SafeBoxServer
import com.quarelia.safebox.service.XCryptGlobal
import com.quarelia.safebox.service.XCryptService
import com.quarelia.safebox.ui.main.MainActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.nio.file.Files
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The file jobs as a user runs them (home screen buttons, friend lists, other apps), then the rules under them. */
@RunWith(RobolectricTestRunner::class)
class FileJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: SafeBoxServer
    private lateinit var storage: File

    @Before
    fun setUp() {
        server = startServer()
        // Each test gets a fresh temp directory as its fake shared storage, so files from one test
        // do not reach the next.
        storage = Files.createTempDirectory("storage").toFile()
        FakeStorage.install(storage)
        signInAs(ALICE)
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Parent folders are made first so nested paths such as Docs/plan.txt work; an existing file
     * is overwritten.
     */
    private fun doc(path: String, text: String = "hello") =
        File(storage, path).apply { parentFile.mkdirs(); writeText(text) }

    /** A .uds the app's engine made for attrs (as a sender's app would). */
    private fun uds(path: String, vararg attrs: String, till: Date? = null, count: Int = 0) = File(storage, path).also {
        it.parentFile.mkdirs()
        // Each call rewrites the same source file "plain" with hello, so every .uds here decrypts
        // to hello. The true flag is the direction that writes encrypted output, as opens() passes
        // false to read one back. The assertion fails the test if the engine refuses.
        assertTrue(Utils.xcryptLocalFile(doc("plain", "hello"), it, true, attrs.toList(), till, count))
    }

    private fun installApp(pkg: String, action: String, type: String) {
        // Registers an activity in the default category for this action and data type, so choosers
        // and resolvers find an app to send or view with.
        val component = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component,
            IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType(type) })
    }

    /** Alice's home screen once her friends (Bob, Carol) and group (Team) are listed. */
    private fun home(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits for two friend rows (Bob, Carol) and one group row (Team), so taps by name find
        // their rows.
        waitUntil { list(controller.get(), R.id.friend_list).childCount == 2 && list(controller.get(), R.id.group_list).childCount == 1 }
        return controller
    }

    /** The list, laid out (as the screen would draw it). */
    private fun list(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).apply {
        // The width is exactly 1000 pixels. A height spec of 0 is UNSPECIFIED, so the RecyclerView
        // lays out all its rows and childCount counts every one.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1000, measuredHeight)
    }

    private fun tap(a: Activity, id: Int, name: String) {
        val rv = list(a, id)
        // Takes the row whose friend_name text equals name; first throws, failing the test, if no
        // row matches.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.friend_name).text == name }
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart and 5 pixels inside the row's top-left
        // corner, reach the list as one tap on that row.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.left + 5f, row.top + 5f, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.left + 5f, row.top + 5f, 0))
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun enabled(a: Activity, vararg ids: Int) = ids.map { a.findViewById<View>(it).isEnabled }

    /** Picks a storage document with a pick button; the system picker's request. */
    private fun pick(a: Activity, path: String, button: Int = R.id.pickfile): Intent {
        click(a, button)
        // FakeStorage answers the picker that the button started. The wait ends when
        // pick_file_name shows the base name, e.g. plan.txt for Docs/plan.txt.
        return FakeStorage.pick(a, path).also { waitUntil { text(a, R.id.pick_file_name) == File(path).name } }
    }

    private fun nextForResult(a: Activity): Intent {
        // Polls because the request may start after the click returns; peek leaves it queued for
        // the next line to take.
        waitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
        return shadowOf(a).nextStartedActivityForResult.intent
    }

    private fun started(match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        // Drains the app's started-activity queue until an intent matches or the queue is empty.
        // Intents ahead of the match are consumed, and waitUntil repeats the drain while nothing
        // matches.
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match)?.also { found = it } != null }
        return found!!
    }

    /** Alice's key (the app fetches it with the friend list; a VIEW start does not). */
    private fun aliceKey() = HttpModule.generatePEK(setOf("ANY", "f1", "r1", "r2", "r4"), true, "u1", "tok-alice")
    /**
     * The second line of a .uds file holds its policy text, e.g. ANY when no recipient was chosen.
     */
    private fun policy(f: File) = f.readLines()[1]
    /**
     * Files made for sharing are read back from here, under the share path that the file provider
     * URIs in the asserts use.
     */
    private fun shared(name: String) = File(app.filesDir, "share/$name")
    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    @Test
    fun importFromIntentsAndPickers() {
        doc("Docs/plan.txt"); doc("DingTalk/memo.txt"); doc("Docs/sent.txt")
        FakeOneDrive.install()
        val controller = home()
        val a = controller.get()
        // With no file picked, every action button is disabled.
        assertEquals(listOf(false, false, false, false), enabled(a, R.id.encrypt_share, R.id.encrypt_store, R.id.encrypt_wxshare, R.id.open_with))
        pick(a, "Docs/plan.txt")
        // A plain file enables the encrypt and open buttons but not decrypt_store.
        assertEquals(listOf(true, true, true, true, false),
            enabled(a, R.id.encrypt_share, R.id.encrypt_store, R.id.encrypt_wxshare, R.id.open_with, R.id.decrypt_store))

        val request = pick(a, "DingTalk/memo.txt", R.id.pickdingtalk)
        // The DingTalk button starts the picker at the DingTalk folder; the document id
        // primary:DingTalk appears URL-encoded, with %3A for the colon.
        assertTrue(request.getParcelableExtra<Uri>(DocumentsContract.EXTRA_INITIAL_URI).toString().endsWith("primary%3ADingTalk"))

        click(a, R.id.pickcloudfile)
        FakeOneDrive.pick(a, "cloud.txt", "from OneDrive".toByteArray())
        waitUntil { text(a, R.id.pick_file_name) == "cloud.txt" }

        // A file shared in by another app with SEND and EXTRA_STREAM becomes the picked file, as
        // do VIEW intents below.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, FakeStorage.uri("Docs/sent.txt")))
        waitUntil { text(controller.get(), R.id.pick_file_name) == "sent.txt" }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.fromFile(doc("Inbox/viewed.txt"))))
        waitUntil { text(controller.get(), R.id.pick_file_name) == "viewed.txt" }
        // A VIEW of a file that does not exist ends in the can_not_open_file toast.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.fromFile(File(storage, "gone.txt"))))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.can_not_open_file) }
    }

    @Test
    fun importKnowsUdsByNameTypeOrHeader() {
        // The service is built directly on share and temp folders under filesDir; temp is created
        // first.
        val service = XCryptService(XCryptGlobal(File(app.filesDir, "share"), File(app.filesDir, "temp").apply { mkdirs() }))
        fun import(path: String, type: String?) = service.importFile(FakeStorage.uri(path), type, app)
        doc("a.uds"); doc("b.bin"); uds("c.dat", "ANY")
        // By these asserts the result is success, whether the file counts as .uds, and the
        // imported copy. a.uds counts as .uds by its name alone, though it holds plain text.
        assertTrue(import("a.uds", null).second)
        // The application/uds type marks b.bin as .uds, and the copy gets the suffix: b.bin.uds.
        assertEquals(Triple(true, true, "b.bin.uds"), import("b.bin", "application/uds").let { Triple(it.first, it.second, it.third.name) })
        // Neither name nor type says .uds here, so the header the engine wrote decides.
        assertTrue(import("c.dat", "application/octet-stream").second)
        // The same b.bin without a type is imported as plain, its content unchanged.
        assertEquals(Triple(true, false, "hello"), import("b.bin", null).let { Triple(it.first, it.second, it.third.readText()) })
        assertFalse(import("missing.txt", null).first)
    }

    @Test
    fun viewingUdsOpensTheViewerOrRefuses() {
        // The VIEW start below does not fetch the key, so it is made first.
        aliceKey()
        installApp("com.example.viewer", Intent.ACTION_VIEW, "text/plain")
        uds("Inbox/note.txt.uds", "r1", "f2")
        // r1 is in Alice's key set, so the file opens at once: it is decrypted into share/note.txt
        // and a chooser for a text/plain viewer starts.
        val a = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, FakeStorage.uri("Inbox/note.txt.uds"))).setup().get()
        val chooser = nextForResult(a)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW to "text/plain", view.action to view.type)
        assertEquals("content://com.quarelia.safebox.provider.fileprovider/share/note.txt", view.data.toString())
        assertEquals("hello", shared("note.txt").readText())
        // The app's own MainActivity is kept out of the chooser.
        assertTrue(chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS)!!.contains(ComponentName(app, MainActivity::class.java)))
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null)
        // When the viewer returns RESULT_OK, the activity finishes.
        assertTrue(a.isFinishing)

        // f4 is not in Alice's key set, so this file is refused. The home screen stays with its
        // pick button, a no_permission toast shows and no chooser starts.
        uds("Inbox/other.txt.uds", "f4")
        val b = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, FakeStorage.uri("Inbox/other.txt.uds"))).setup().get()
        waitUntil { list(b, R.id.group_list).childCount == 1 }
        assertTrue(b.findViewById<View>(R.id.pickfile).isShown)
        toast(R.string.no_permission)
        assertNull(shadowOf(b).nextStartedActivityForResult)
    }

    @Test
    fun encryptAndShareForChosenFriendsWithDateAndCount() {
        doc("Docs/plan.txt")
        installApp("com.example.mail", Intent.ACTION_SEND, "application/uds")
        val a = home().get()
        pick(a, "Docs/plan.txt")
        // Bob and Team are selected. With f1 from Alice's key set, their relation ids make up the
        // recipients.
        tap(a, R.id.friend_list, "Bob")
        tap(a, R.id.group_list, "Team")
        click(a, R.id.expired_date)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2099, 0, 31) }
            .getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Runs the date update queued by the positive button so the field shows the chosen date.
        ShadowLooper.idleMainLooper()
        assertEquals("2099-01-31", text(a, R.id.expired_date))
        // The count is typed in as 2.
        a.findViewById<TextView>(R.id.decrypt_counts).text = "2"
        click(a, R.id.encrypt_share)
        val send = nextForResult(a).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/uds", send.action to send.type)
        assertEquals("content://com.quarelia.safebox.provider.fileprovider/share/plan.txt.uds",
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // Worked case: Bob gives r1, Team r4, plus f1. The date 2099-01-31 becomes Date<January
        // 31,2099, and a count of 2 becomes Count<3.
        assertEquals("(r1 or r4 or f1) and Date<January 31,2099 and Count<3", policy(shared("plan.txt.uds")))
    }

    @Test
    fun encryptAndStoreExportsTheEncryptedCopy() {
        doc("Docs/plan.txt")
        val a = home().get()
        pick(a, "Docs/plan.txt")
        click(a, R.id.encrypt_store)
        // encrypt_store asks for a destination with CREATE_DOCUMENT, titled with the .uds name.
        val create = nextForResult(a)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT to "plan.txt.uds", create.action to create.getStringExtra(Intent.EXTRA_TITLE))
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, Intent().setData(FakeStorage.uri("Exports/plan.txt.uds")))
        val exported = File(storage, "Exports/plan.txt.uds")
        // The copy is written after the result arrives, so the wait compares its size with the
        // copy under share.
        waitUntil { exported.length() == shared("plan.txt.uds").length() }
        // No recipient was chosen, so the policy is ANY; the file starts with the UDSFMT% marker.
        assertEquals("ANY", policy(exported))
        assertTrue(exported.readText().startsWith("UDSFMT%"))

        // The disk fills up while the copy is written
        val full = DocumentsContract.buildDocumentUri(FakeStorage.AUTHORITY, "primary:Full/plan.txt.uds")
        // Every write to this document throws, as on a full disk, and the export must end in the
        // export_failed toast.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(full) {
            object : OutputStream() { override fun write(b: Int): Unit = throw IOException("No space left on device") }
        }
        click(a, R.id.encrypt_store)
        shadowOf(a).receiveResult(nextForResult(a), Activity.RESULT_OK, Intent().setData(full))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.export_failed) }
    }

    @Test
    fun encryptAndSendToWeChat() {
        // With the WeChat package installed, encrypt_wxshare can start it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        doc("Docs/plan.txt")
        val a = home().get()
        pick(a, "Docs/plan.txt")
        tap(a, R.id.friend_list, "Carol")
        click(a, R.id.encrypt_wxshare)
        val toWeChat = started { it.component?.packageName == "com.tencent.mm" }
        // The SDK request is rebuilt from the started intent's extras to check its scene, title
        // and file path.
        val req = SendMessageToWX.Req().apply { fromBundle(toWeChat.extras) }
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        // The title is the plain file name followed by a fixed suffix in parentheses.
        assertEquals("plan.txt(\u5df2\u52a0\u5bc6)", req.message.title)
        assertEquals("content://com.quarelia.safebox.provider.fileprovider/share/plan.txt.uds", (req.message.mediaObject as WXFileObject).filePath)
        // Carol gives r2, so the policy is (r2 or f1), with no date or count clause.
        assertEquals("(r2 or f1)", policy(shared("plan.txt.uds")))
    }

    @Test
    fun openWithShowsTheViewerChooser() {
        aliceKey()
        installApp("com.example.viewer", Intent.ACTION_VIEW, "text/plain")
        doc("Docs/plan.txt"); uds("Inbox/note.txt.uds", "r4")
        val a = home().get()
        // A plain file opens from its temp copy, and a .uds from its decrypted copy under share.
        for ((path, opened) in listOf("Docs/plan.txt" to "temp/plan.txt", "Inbox/note.txt.uds" to "share/note.txt")) {
            pick(a, path)
            click(a, R.id.open_with)
            val view = started { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_VIEW to "text/plain", view.action to view.type)
            assertEquals("content://com.quarelia.safebox.provider.fileprovider/$opened", view.data.toString())
            assertEquals("hello", File(app.filesDir, opened).readText())
        }
    }

    @Test
    fun decryptAndStoreExportsThePlainCopy() {
        aliceKey()
        // r2 is in Alice's key set, so decrypt_store may write the plain copy.
        uds("Inbox/note.txt.uds", "r2", "f3")
        val a = home().get()
        pick(a, "Inbox/note.txt.uds")
        click(a, R.id.decrypt_store)
        val create = nextForResult(a)
        // The suggested name drops the .uds suffix.
        assertEquals("note.txt", create.getStringExtra(Intent.EXTRA_TITLE))
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, Intent().setData(FakeStorage.uri("Exports/note.txt")))
        waitUntil { File(storage, "Exports/note.txt").let { it.exists() && it.readText() == "hello" } }
    }

    @Test
    fun errorPathsShowTheirToasts() {
        doc("Docs/plan.txt"); uds("Inbox/theirs.uds", "r3")
        val a = home().get()
        // Nothing is picked yet.
        click(a, R.id.encrypt_share)
        toast(R.string.error_file_not_set)
        // r3 is not among Alice's attributes.
        pick(a, "Inbox/theirs.uds")
        click(a, R.id.encrypt_share)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_permission) }
        pick(a, "Docs/plan.txt")
        // Removing the temp copy made when the file was picked makes encryption fail with
        // encrypt_error.
        assertTrue(File(app.filesDir, "temp/plan.txt").delete())
        click(a, R.id.encrypt_share)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.encrypt_error) }
    }

    @Test
    fun asDefaultSavesAFolderRuleThatLaterImportsFollow() {
        doc("DingTalk/first.txt"); doc("DingTalk/second.txt"); doc("Other/third.txt")
        installApp("com.example.mail", Intent.ACTION_SEND, "application/uds")
        val controller = home()
        val a = controller.get()
        pick(a, "DingTalk/first.txt", R.id.pickdingtalk)
        tap(a, R.id.friend_list, "Bob")
        a.findViewById<TextView>(R.id.decrypt_counts).text = "5"
        // as_default_auth saves the chosen recipients and count as a rule for the folder the file
        // came from.
        a.findViewById<CheckBox>(R.id.as_default_auth).isChecked = true
        click(a, R.id.encrypt_share)
        // Takes the first share's chooser off the queue.
        nextForResult(a)

        // A later file from the same folder is encrypted and sent with no taps, under the saved
        // rule: r1 with f1, and a count of 5 giving Count<6.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, FakeStorage.uri("DingTalk/second.txt")))
        val send = nextForResult(controller.get()).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("/second.txt.uds"))
        assertEquals("(r1 or f1) and Count<6", policy(shared("second.txt.uds")))

        // A file from another folder matches no rule, so it is only picked: no chooser starts and
        // no .uds is made.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, FakeStorage.uri("Other/third.txt")))
        waitUntil { text(controller.get(), R.id.pick_file_name) == "third.txt" && list(controller.get(), R.id.group_list).childCount == 1 }
        assertNull(shadowOf(controller.get()).nextStartedActivityForResult)
        assertFalse(shared("third.txt.uds").exists())
    }

    @Test
    fun ruleLookupTriesFolderThenAppThenFileType() = runBlocking {
        val dao = appDatabase().authSettingDao()
        val repository = AuthSettingRepository(dao, AuthFileTypes(app))
        fun rule(type: String, providers: String, fileTypes: String, folder: String) =
            AuthSetting("pkg", "app", providers).apply { authType = type; this.fileTypes = fileTypes; scheme = if (folder == "*") "*" else "content"; this.folder = folder }
        val docs = FakeStorage.AUTHORITY
        fun found(folder: String, fileType: String, provider: String) =
            runBlocking { repository.getAuthSetting("content", folder, fileType, provider).first().first?.authType }
        // With no rules stored, nothing is found.
        assertNull(found("primary:DingTalk", "text/", docs))
        repository.addAuthSetting(rule("fileType", "*", "text/", "*"), emptyList(), AuthRights("", 0)).first()
        repository.addAuthSetting(rule("app", docs, "*", "*"), emptyList(), AuthRights("", 0)).first()
        repository.addAuthSetting(rule("folder", docs, "*", "primary:DingTalk"), emptyList(), AuthRights("", 0)).first()
        // All three rules could match here; the folder rule wins.
        assertEquals("folder", found("primary:DingTalk", "text/", docs))
        // For another folder the folder rule fails, and the provider-wide app rule matches.
        assertEquals("app", found("primary:Other", "text/", docs))
        // For an unknown provider only the text/ file type rule is left.
        assertEquals("fileType", found("primary:DingTalk", "text/", "com.other.provider"))
        // image/ from that provider matches no rule.
        assertNull(found("primary:DingTalk", "image/", "com.other.provider"))
    }

    @Test
    fun policyLetsRecipientsInAndKeepsOthersOut() {
        // One day in milliseconds, used for dates either side of now.
        val dayMs = 86_400_000L
        val forBob = uds("bob.uds", "r1", "f1")
        val forAny = uds("any.uds", "ANY")
        val expired = uds("expired.uds", "r1", "f1", till = Date(System.currentTimeMillis() - dayMs))
        val current = uds("current.uds", "r1", "f1", till = Date(System.currentTimeMillis() + 2 * dayMs))
        val once = uds("once.uds", "r1", "f1", count = 1)
        // This file names no attributes, only a date two days ahead.
        val forAllTillThen = uds("all.uds", till = Date(System.currentTimeMillis() + 2 * dayMs))
        fun opens(account: Account, attrs: Set<String>, file: File): Boolean {
            signInAs(account)
            // Each reader gets their own account, attribute set and key before decrypting, as
            // sign-in would leave them.
            SafeBoxPreferences.encryptSharedPreference().edit().putStringSet("friendship_attributes", attrs).commit()
            HttpModule.generatePEK(attrs, true, account.id, account.token)
            return Utils.xcryptLocalFile(file, File(storage, "out"), false, null, null, 0)
        }
        val bob = Account("u2", "wx_bob", "Bob", "dt_bob", "Bob", "tok-bob", null, "f2")
        val dave = Account("u4", "", "", "dt_dave", "Dave", "tok-dave", null, "f4")
        val bobs = setOf("ANY", "f2", "r1", "r3", "r4")
        // Bob holds r1, which the policy names.
        assertTrue(opens(bob, bobs, forBob))
        assertEquals("hello", File(storage, "out").readText())
        // Dave holds neither r1 nor f1.
        assertFalse(opens(dave, setOf("ANY", "f4", "r3", "r4"), forBob))
        assertTrue(opens(dave, setOf("ANY", "f4"), forAny))
        assertTrue(opens(dave, setOf("ANY", "f4"), forAllTillThen))
        // A date a day in the past refuses even a named recipient.
        assertFalse(opens(bob, bobs, expired))
        assertTrue(opens(bob, bobs, current))
        // count = 1 lets the file open once; the second read is refused.
        assertTrue(opens(bob, bobs, once))
        assertFalse(opens(bob, bobs, once))
    }
}
