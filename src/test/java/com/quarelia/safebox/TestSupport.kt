package com.quarelia.safebox

import android.content.Context
import android.os.Looper
import com.quarelia.safebox.misc.SafeBoxPreferences
import com.quarelia.safebox.model.Account
import com.quarelia.safebox.server.SafeBoxServer
import com.squareup.moshi.Moshi
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Starts the server stand-in on a free port and points the app's server settings at it. */
fun startServer(apkDir: Path? = null): SafeBoxServer {
    val server = SafeBoxServer.start(0, Paths.get("stubs/server/seed.txt"), apkDir)
    ServerSettings.apiBaseUrl = "http://127.0.0.1:${server.port()}/"
    ServerSettings.pekUrl = "http://127.0.0.1:${server.port()}/genPek"
    return server
}

/** A seeded account of the server stand-in, stored as a signed-in user would have it. */
fun signInAs(account: Account, authType: String = "wechat") {
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences("safebox", Context.MODE_PRIVATE).edit().putString("auth_type", authType).commit()
    SafeBoxPreferences.encryptSharedPreference().edit()
        .putString("account", Moshi.Builder().build().adapter(Account::class.java).toJson(account)).commit()
}

/** The app's own database, as its component holds it. */
fun appDatabase() = ((RuntimeEnvironment.getApplication() as SafeBoxApplication).generatedComponent()
    as DaggerSafeBoxApplication_HiltComponents_SingletonC).appDatabase()

/** The device's keystore stops answering: "sec_sp" can no longer be opened. */
fun keyStoreFails() {
    java.security.Security.removeProvider("AndroidKeyStore")
    SafeBoxPreferences.sEncryptSharedPreference = null
}

val ALICE = Account("u1", "wx_alice", "Alice", "dt_alice", "Alice", "tok-alice", null, "f1")

/** Runs the main looper (frames included) until [done] holds: server calls and file work run on other threads. */
fun waitUntil(what: String = "the app", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what; last toast: ${ShadowToast.getTextOfLatestToast()}" }
        Thread.sleep(20)
    }
}
