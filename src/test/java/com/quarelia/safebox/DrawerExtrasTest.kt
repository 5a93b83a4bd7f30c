/*
 * Drives the less common drawer items on a signed-in MainActivity under Robolectric: the update
 * check, DingTalk folder sync on and off, the about screen, and the start-up cleanup of old temp
 * and share files. signedInMain signs in and grants storage write permission before starting the
 * activity. drawer fires a menu item and then runs the main looper. waitUntil polls until
 * background work reaches the expected state, and toast reads the latest toast text.
 */
package com.quarelia.safebox

import android.Manifest
import android.app.AlertDialog
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Environment
import android.os.FileObserver
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.navigation.NavigationView
import com.quarelia.safebox.ui.main.AppMonitorService
import com.quarelia.safebox.ui.main.MainActivity
import com.quarelia.safebox.ui.main.RepeatJobService
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Check for update, DingTalk folder sync, about, cleanup. */
@RunWith(RobolectricTestRunner::class)
class DrawerExtrasTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun signedInMain(): MainActivity {
        signInAs(ALICE)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Idling after setup lets start-up navigation finish before a test touches the drawer.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    private fun MainActivity.drawer(item: Int) {
        // Acts as a tap on the item, going through the navigation view's item listener.
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Null while no toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun checkUpdateInstallsNewerApkOrToasts() {
        val apkDir = Files.createTempDirectory("apks")
        val apk = ByteArray(10_000) { it.toByte() }
        // Version code 100009 in the name is one above the installed 100008, so the check treats
        // this apk as newer.
        Files.write(apkDir.resolve("safebox-xiaomi-100009.apk"), apk)
        val server = startServer(apkDir)
        val activity = signedInMain()
        val bar = activity.findViewById<ProgressBar>(R.id.progress_bar)

        // Calls the menu directly instead of using drawer(). Idling the whole looper would run the
        // download to its end and hide the bar before it could be seen.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.check_update, 0)
        // one task at a time: the header shows the bar before the download's end hides it again
        repeat(100) { if (bar.visibility != View.VISIBLE) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(View.VISIBLE, bar.visibility)
        // Progress at 100 with the bar hidden marks the end of the download.
        waitUntil { bar.progress == 100 && bar.visibility == View.GONE }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.action)
        // The apk is handed to the installer through the app's file provider from files/share and
        // is compared byte for byte below.
        assertEquals("content://com.quarelia.safebox.provider.fileprovider/share/safebox.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer needs read permission on the content Uri.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertArrayEquals(apk, File(app.filesDir, "share/safebox.apk").readBytes())

        Files.delete(apkDir.resolve("safebox-xiaomi-100009.apk"))
        // Only a file matching the installed code is left, so the check reports that there is no
        // update.
        Files.write(apkDir.resolve("safebox-xiaomi-100008.apk"), apk)
        activity.drawer(R.id.check_update)
        waitUntil { toast() == app.getString(R.string.no_apk_update) }

        // With the server down the check fails. The bar stays hidden and no install intent
        // follows.
        server.stop()
        activity.drawer(R.id.check_update)
        waitUntil { toast() == app.getString(R.string.download_failed) }
        assertEquals(View.GONE, bar.visibility)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun dingTalkSyncEncryptsFolderFilesAndStops() {
        val server = startServer()
        // The folder the sync watches, created with one plain file already in it.
        val dir = File(Environment.getExternalStorageDirectory(), "DingTalk").apply { mkdirs() }
        val old = File(dir, "old.txt").apply { writeText("old report") }
        val done = File(dir, "done.txt")
        File(app.cacheDir, "plain.txt").writeText("sealed already")
        // Encrypts a file in advance and expects a return of 0. The sync must then leave this
        // file's bytes unchanged.
        assertEquals(0, SafeBoxEngine.xcryptFile(File(app.cacheDir, "plain.txt").path, done.path, true, "ANY"))
        val sealed = done.readBytes()
        val activity = signedInMain()
        activity.drawer(R.id.nav_app_sync)

        val switch = activity.findViewById<SwitchCompat>(R.id.switch_dingtalk)
        switch.performClick()
        // Turning sync on first asks whether to encrypt the files already present.
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.dingtalk_initenc_confirm), shadowOf(ask).message)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Confirming starts the monitor service with init_enc set and schedules job 9527 through
        // RepeatJobService, with the service name and flag in its extras.
        val start = shadowOf(app).nextStartedService
        assertEquals(AppMonitorService.START_APP_MONITOR_ACTION, start.action)
        assertTrue(start.getBooleanExtra("init_enc", false))
        val jobs = app.getSystemService(JobScheduler::class.java)
        val job = jobs.getPendingJob(9527)
        assertEquals(RepeatJobService::class.java.name, job.service.className)
        assertEquals(AppMonitorService::class.java.name, job.extras.getString("service_name"))
        assertTrue(job.extras.getBoolean("init_enc"))

        // Robolectric only records the start, so the service is run by hand with the same intent.
        val controller = Robolectric.buildService(AppMonitorService::class.java, start).create().startCommand(0, 1)
        val service = controller.get()
        // dtobserver is set once the service watches the folder. By then old.txt must be encrypted
        // in place.
        waitUntil { service.dtobserver != null }
        assertTrue(SafeBoxEngine.isUDSFile(old.path))
        assertFalse(old.readText().contains("old report"))
        assertArrayEquals(sealed, done.readBytes())
        val fresh = File(dir, "new.txt").apply { writeText("new minutes") }
        // The watcher's events are delivered by hand, in the order a writer produces them.
        service.dtobserver!!.onEvent(FileObserver.CREATE, fresh.name)
        service.dtobserver!!.onEvent(FileObserver.CLOSE_WRITE, fresh.name)
        // Encrypted in place, with no .UDS side file left behind.
        waitUntil { SafeBoxEngine.isUDSFile(fresh.path) && !File(dir, "new.txt.UDS").exists() }
        // The folder ends with exactly these three names.
        assertEquals(setOf("old.txt", "done.txt", "new.txt"), dir.list()!!.toSet())

        activity.findViewById<Button>(R.id.battery_opti).performClick()
        val battery = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        // The request names this app's package.
        assertEquals("package:com.quarelia.safebox", battery.dataString)
        activity.findViewById<Button>(R.id.background_run).performClick()
        // Robolectric resolves no settings screen for this button, so it shows a toast instead.
        assertEquals(app.getString(R.string.no_device_setting_found), toast())

        switch.performClick()
        // Turning sync off sends the stop action and cancels job 9527.
        val stop = shadowOf(app).nextStartedService
        assertEquals(AppMonitorService.STOP_APP_MONITOR_ACTION, stop.action)
        assertNull(jobs.getPendingJob(9527))
        // Delivering the stop lets the service stop itself. After destroy its worker is cleared.
        controller.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
        assertNull(service.worker)

        // Turned on, then the question dismissed: nothing runs, so the switch goes back off
        switch.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).cancel()
        // Lets the cancel handler run before the switch is read.
        ShadowLooper.idleMainLooper()
        assertFalse(switch.isChecked)
        // The default of true proves that false was actually written to the "safebox" preferences.
        assertFalse(app.getSharedPreferences("safebox", 0).getBoolean("dingtalk_sync", true))
        server.stop()
    }

    @Test
    fun aboutShowsNameAndVersion() {
        val server = startServer()
        val activity = signedInMain()
        activity.drawer(R.id.nav_about)
        // The version text must show the installed version name followed by the version code in
        // brackets.
        assertEquals("SafeBox", activity.findViewById<TextView>(R.id.app_name).text.toString())
        assertEquals("1.0.8 (100008)", activity.findViewById<TextView>(R.id.version).text.toString())
        server.stop()
    }

    @Test
    fun cleanupAtStartDeletesTempAndShareFilesThreeDaysOld() {
        // Reads the cleanup's entries under its unique name.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("CLEAN_TMP_FILES").get() }
        // Waits out the run from the first start, so that it cannot delete the files made below.
        waitUntil { work().all { it.state.isFinished } }
        val now = System.currentTimeMillis()
        val hour = 3_600_000L
        // One file 72 hours old and one 71 hours old in each folder: one at three days and one
        // just under.
        val files = listOf("temp", "share").flatMap { folder ->
            listOf(72, 71).map { hours ->
                File(app.filesDir, "$folder/$hours.tmp").apply {
                    parentFile!!.mkdirs(); writeText("x"); setLastModified(now - hours * hour)
                }
            }
        }
        // Starting again enqueues the cleanup under the same name. singleOrNull then requires
        // exactly one entry, and that entry must succeed.
        app.onCreate() // the app starts again, with these files left from earlier runs
        waitUntil { work().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        // In each folder only the 71-hour file survives. The order is temp 72, temp 71, share 72,
        // share 71.
        assertEquals(listOf(false, true, false, true), files.map { it.exists() })
    }
}
