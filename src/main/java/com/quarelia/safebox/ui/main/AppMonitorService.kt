/*
 * Runs a foreground service that encrypts, in place, the files in one folder under external
 * storage. A start intent creates a single worker HandlerThread and posts message 1, which can
 * first encrypt every entry already in the folder and then starts an AppFileMonitor. The monitor
 * posts message 2 for each newly created file once its writer closes it, and the worker passes
 * that name to encrypt. encrypt has SafeBoxEngine write a .UDS ciphertext copy, copies it back
 * over the original and deletes the copy, so the file keeps its name. All encryption runs on the
 * worker thread in message order, and the stop action or onDestroy tears down the observer and
 * worker.
 */
package com.quarelia.safebox.ui.main

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.FileObserver
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxEngine
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

/**
 * Foreground service that watches /sdcard/DingTalk and encrypts the files written there.
 */
class AppMonitorService : Service() {

    /**
     * Created once, on the worker thread while message 1 is handled, and cleared in onDestroy; the
     * null check there keeps a repeated message 1 from adding a second observer.
     */
    var dtobserver: AppFileMonitor? = null
    /**
     * A non-null worker marks the service as started: onStartCommand builds the worker, handler
     * and first message only while this is null, so later start intents do nothing until onDestroy
     * clears it.
     */
    var worker: HandlerThread? = null
    /**
     * Bound to the worker's looper, so every message, whether from onStartCommand or from the
     * observer, is handled one at a time on that thread.
     */
    var handler: Handler? = null
    // The external storage directory is what a device's /sdcard points to.
    private val dingTalkDir = File(Environment.getExternalStorageDirectory(), "DingTalk").path

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * On API 26 and later this builds a silent notification and promotes the service to the
     * foreground; on older releases no notification is shown and the service runs as a plain
     * started service.
     */
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationIntent = Intent(this, MainActivity::class.java)
            // Tapping the notification opens MainActivity; the request code and flags are both 0.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(application,
                0, notificationIntent, 0)
            val actions: MutableList<NotificationCompat.Action> = ArrayList<NotificationCompat.Action>()
            val wActions: MutableList<NotificationCompat.Action> = ArrayList<NotificationCompat.Action>()
            // This blank Notification only supplies default values (zero flags, null sound and
            // intents) to the builder calls below.
            val notification = Notification()
            notification.`when` = System.currentTimeMillis()
            notification.audioStreamType = -1
            val mPeople: MutableList<String> = ArrayList<String>()
            notification.icon = R.drawable.ic_launcher

            var contentTitle: CharSequence? = baseContext.getText(R.string.notif_dingtalk_title)
            // Title and text are cut to MAX_CHARSEQUENCE_LENGTH (5120) characters. For example, a
            // 6000-character string keeps its first 5120.
            if (contentTitle != null && contentTitle.length > MAX_CHARSEQUENCE_LENGTH) {
                contentTitle = contentTitle.subSequence(0, MAX_CHARSEQUENCE_LENGTH)
            }
            var contentText: CharSequence? = baseContext.getText(R.string.notif_dingtalk_content)
            if (contentText != null && contentText.length > MAX_CHARSEQUENCE_LENGTH) {
                contentText = contentText.subSequence(0, MAX_CHARSEQUENCE_LENGTH)
            }
            notification.`when` = System.currentTimeMillis()
            val extras = Bundle()

            val builder: Notification.Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = Notification.Builder(this, NOTIFY_CHANNEL_ID)
            } else {
                builder = Notification.Builder(this)
            }

            // The flag tests read the blank notification's flags, which are 0, so ongoing,
            // alert-once, auto-cancel and full-screen priority all come out false.
            builder.setWhen(notification.`when`)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
                .setOnlyAlertOnce(notification.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
                .setAutoCancel(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(null)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, notification.flags and Notification.FLAG_HIGH_PRIORITY != 0)
                .setLargeIcon(null as Bitmap?)
                .setNumber(0)
                .setProgress(0, 0, false)


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                builder.setSubText(null)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                builder.setUsesChronometer(false)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setPriority(0)
            }
            // Each action is rebuilt with no icon, title or intent, and its extras record no
            // generated replies, no semantic action and no user interface.
            for (action in actions) {
                var action_build: Notification.Action.Builder? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    action_build = Notification.Action.Builder(null,
                        null, null)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    action_build = Notification.Action.Builder(0,
                        null, null)
                } else {
                    action_build = Notification.Action.Builder(0,
                        null, null)
                }

                var build_extra = Bundle()
                build_extra.putBoolean("android.support.allowGeneratedReplies", false)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    action_build.setAllowGeneratedReplies(false)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    build_extra.putBoolean("android.support.allowGeneratedReplies", false)
                }

                build_extra.putInt("android.support.action.semanticAction", Notification.Action.SEMANTIC_ACTION_NONE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    action_build.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    action_build.setContextual(false)
                }

                build_extra.putBoolean("android.support.action.showsUserInterface", false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    action_build.addExtras(build_extra)
                }
                builder.addAction(action_build.build())
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                builder.setShowWhen(true)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                builder.setLocalOnly(false)
                        .setGroup(null)
                        .setGroupSummary(false)
                        .setSortKey(null)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setCategory(null)
                        .setColor(0)
                        .setVisibility(Notification.VISIBILITY_PRIVATE)
                        .setPublicVersion(null)
                        .setSound(notification.sound, notification.audioAttributes)
                val people: MutableList<String> = mPeople
                for (person in people) {
                    builder.addPerson(person)
                }
            }
            // The car-extension extras are built only on API 21+ when wActions has entries; each
            // action is stored under its index as a string key ("0", "1", ...) inside an
            // "invisible_actions" bundle, and otherwise setExtras receives null.
            val car_extender_extra: Bundle?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                wActions.size > 0) {
                car_extender_extra = Bundle()
                var extensions_bundle = car_extender_extra.getBundle("android.car.EXTENSIONS")
                if (extensions_bundle == null) {
                    extensions_bundle = Bundle()
                }
                val actionExtrasBundle = Bundle()
                for (i in 0 until wActions.size) {
                    val iconK: String = Integer.toString(i)
                    val action = wActions.get(i)
                    val bundle = Bundle()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        bundle.putInt("icon", action.icon)
                    }
                    bundle.putCharSequence("title", action.title)
                    bundle.putParcelable("actionIntent", action.actionIntent)
                    val actionExtras: Bundle
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        actionExtras = Bundle()
                    } else actionExtras = Bundle()

                    actionExtras.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies)
                    bundle.putBundle("extras", actionExtras)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        bundle.putParcelableArray("remoteInputs",
                            action.remoteInputs?.map { Bundle().apply { putString("resultKey", it.resultKey); putCharSequence("label", it.label) } }?.toTypedArray())
                    } else {
                        bundle.putParcelableArray("remoteInputs", null)
                    }
                    bundle.putBoolean("showsUserInterface", action.showsUserInterface)
                    bundle.putInt("semanticAction", action.semanticAction)

                    actionExtrasBundle.putBundle(iconK, bundle)
                }
                extensions_bundle.putBundle("invisible_actions", actionExtrasBundle)
                extras.putBundle("android.car.EXTENSIONS", extensions_bundle)
                car_extender_extra.putBundle("android.car.EXTENSIONS", extensions_bundle)
            } else {
                car_extender_extra = null
            }
            builder.setExtras(car_extender_extra).setRemoteInputHistory(null as Array<CharSequence>?)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                        .setShortcutId(null)
                        .setTimeoutAfter(0)
                        .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL)
                // NOTIFY_CHANNEL_ID is a non-empty constant, so this branch runs and leaves sound,
                // lights and vibration to the channel instead of the notification.
                if (!TextUtils.isEmpty(NOTIFY_CHANNEL_ID)) {
                    builder.setSound(null).setDefaults(0)
                            .setLights(0, 0, 0).setVibrate(null)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder
                    .setAllowSystemGeneratedContextualActions(true)
                    .setBubbleMetadata(null)
            }

            var notifi: Notification? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifi = builder.build()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notifi = builder.build()
            } else {
                notifi = builder.build()
            }
            // 1 is the foreground notification's id; stopForeground(true) in the stop branch
            // removes it again.
            startForeground(1, notifi)
        }
    }

    /**
     * The observer is stopped before the worker quits so no new encrypt messages are queued for a
     * looper that is shutting down; quit() drops any messages still pending.
     */
    override fun onDestroy() {
        dtobserver?.stopWatching()
        worker?.quit()
        dtobserver = null
        worker = null
        handler = null
        super.onDestroy()
    }

    /** The service is starting, due to a call to startService()  */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // do initial encryption of exist files and start watching
        if (intent?.action == START_APP_MONITOR_ACTION) {
            // The guard makes start intents idempotent: only the first one after creation builds
            // the worker and posts message 1.
            if (worker == null) {
                worker = HandlerThread("monitor_worker")
                worker?.start()

                // The callback runs on the worker thread and takes message 1 from onStartCommand
                // and message 2 from AppFileMonitor.
                handler = worker?.looper?.let { looper ->
                    Handler(
                        looper,
                        Handler.Callback { msg: Message ->
                            when (msg.what) {
                                1 ->  {
                                    // msg.obj is the boxed init_enc extra, so only an explicit
                                    // true encrypts the entries already in the folder, and false
                                    // skips straight to watching.
                                    if (msg.obj == true) {
                                        Timber.d("AppMonitorService encryptall")
                                        val file: File = File(dingTalkDir)
                                        // list() returns null when the folder doesn't exist or
                                        // can't be read, and then nothing is encrypted.
                                        val files: Array<String>? = file.list()
                                        files?.let {
                                            for (element in it) {
                                                encrypt(dingTalkDir, element)
                                            }
                                        }
                                    }

                                    if (dtobserver == null) {
                                        Timber.d("AppMonitorService start watching")
                                        // The observer gets this same handler, so its encrypt
                                        // requests come back to this callback as message 2.
                                        dtobserver = AppFileMonitor(handler!!,
                                            dingTalkDir);
                                        dtobserver!!.startWatching()
                                    }
                                }
                                2 -> { // encryt
                                    Timber.d("AppMonitorService encrypt ${msg.obj}")
                                    // msg.obj is the name relative to the watched folder, as
                                    // FileObserver reports it, so it is joined with dingTalkDir.
                                    encrypt(dingTalkDir, msg.obj as String)
                                }
                                else -> {
                                    Timber.w("unknown command")
                                }
                            }
                            // Returning true marks the message handled, so Handler.handleMessage
                            // is not called.
                            return@Callback( true )
                        }
                    )
                }

                // intent is non-null at this point because its action matched, and a missing extra
                // gives false.
                val obj = if (intent != null) intent.getBooleanExtra(
                    "init_enc",
                    false
                ) else null
                Message.obtain(handler, 1 /*do initial encryption of app*/,
                    obj).sendToTarget()
            }
        }
        else if (intent?.action == STOP_APP_MONITOR_ACTION) {
            Timber.d("AppMonitorService Stop Foreground Intent")
            // stopForeground runs only on API 26+, matching onCreate, which goes foreground only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true)
            }
            // stopSelfResult stops the service only if startId is the latest start request, so a
            // start that arrived after this stop keeps it running.
            stopSelfResult(startId)
        }

        // START_STICKY lets the system restart the service with a null intent, which matches
        // neither action and so starts no worker.
        return START_STICKY
    }

    /**
     * For example, for a.pdf SafeBoxEngine writes the ciphertext to a.pdf.UDS; on a 0 result that
     * ciphertext is copied over a.pdf and a.pdf.UDS is deleted. Files the engine already
     * recognizes as .UDS are left alone, and a nonzero result skips both the copy and the
     * deletion.
     */
    fun encrypt(originFolder: String, originFile: String) {
        val origin: String = File(originFolder, originFile).absolutePath
        var dest: String = origin + ".UDS"

        if (SafeBoxEngine.isUDSFile(origin) == false) {
            val ret = SafeBoxEngine.xcryptFile(origin, dest, true, "ANY")
            if (ret == 0) {
                Timber.d( "AppMonitorService encrypt succeed " + origin + " " + dest)

                // replace origin file with dest file
                var bis: BufferedInputStream? = null
                var bos: BufferedOutputStream? = null
                try {
                    val fis = FileInputStream(dest)
                    bis = BufferedInputStream(fis)
                    // Opening FileOutputStream truncates the original, so from here on it holds
                    // only bytes copied from the .UDS file.
                    val fos = FileOutputStream(origin)
                    bos = BufferedOutputStream(fos)
                    // The copy goes in 1 KB chunks; a 2500-byte ciphertext might take reads of
                    // 1024, 1024 and 452 bytes before read returns -1.
                    val buffer = ByteArray(1024)
                    var len = bis.read(buffer)
                    while (len != -1) {
                        bos.write(buffer, 0, len)
                        len = bis.read(buffer)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // On a copy error the .UDS file is kept, since the original may already be
                    // truncated or only partly written.
                    return
                } finally {
                    try {
                        // Closing bos flushes its buffer, and the .UDS copy is deleted only after
                        // both closes succeed.
                        bis?.close()
                        bos?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // The last bytes may not have reached the original: keep the .UDS copy too
                        return
                    }
                }

                // clean up dest
                val bi = File(dest);
                if (bi.exists())
                    bi.delete()
            }
        }
    }

    /**
     * Reports files created in the watched folder once their writer closes them. A CREATE records
     * the name, and the matching CLOSE_WRITE posts message 2 to the worker.
     */
    class AppFileMonitor(handler: Handler,
                         monitorPath: String) : FileObserver(monitorPath) {

        val mHandler: Handler
        /**
         * Holds names seen in CREATE whose CLOSE_WRITE hasn't arrived yet; only onEvent touches
         * it, and FileObserver calls that on its own thread.
         */
        val mCreated : HashSet<String>

        init {
            mHandler = handler
            mCreated = HashSet<String>()
        }

        override fun onEvent(event: Int, path: String?) {
            // event is compared as a whole value, so only events equal to exactly CREATE, DELETE
            // or CLOSE_WRITE are handled.
            when (event) {
                FileObserver.CREATE -> {
                    Timber.d("MyFileObserver CREATE $path $event")
                    if (path != null) {
                        mCreated.add(path)
                    }
                }

                FileObserver.DELETE -> Timber.d("MyFileObserver DELETE $path $event")

                FileObserver.CLOSE_WRITE -> {
                    Timber.d("MyFileObserver CLOSE_WRITE $path $event")
                    // Names ending in .UDS are the engine's ciphertext copies and are never
                    // queued; a null path is ignored as well.
                    if (path == null || path.endsWith(".UDS")) {
                    } else if (mCreated.contains(path)) {
                        val msg = mHandler.obtainMessage(
                            2,  // what==2, encrypt a new file
                            path // obj is new file
                        )
                        mHandler.sendMessage(msg)
                        // Removing the name lets the same name be queued again if it is later
                        // created and written anew.
                        mCreated.remove(path)
                    }
                }

            }
        }
    }

    companion object {
        /**
         * These are the intent actions checked in onStartCommand; any other action only returns
         * START_STICKY.
         */
        const val START_APP_MONITOR_ACTION = "START_APP_MONITOR_ACTION"
        const val STOP_APP_MONITOR_ACTION = "STOP_APP_MONITOR_ACTION"
        const val NOTIFY_CHANNEL_ID = "com.quarelia.safebox.notify"
        private const val MAX_CHARSEQUENCE_LENGTH = 5120
    }
}
