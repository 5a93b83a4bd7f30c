/*
 * Background WorkManager job that deletes entries under filesDir/temp and filesDir/share once they
 * are at least three days old. doWork reports failure when either folder is missing or its cleanup
 * threw.
 */
package com.quarelia.safebox.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import timber.log.Timber
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class CleanupWorker(ctx: Context, params: WorkerParameters) :
    Worker(ctx, params) {
    override fun doWork(): Result {
        Timber.d("Start to clean old files")
        var result = cleanOldFiles(File(applicationContext.filesDir, "temp"))
        // Infix and evaluates both sides, so share is still cleaned when temp failed.
        result = result and cleanOldFiles(File(applicationContext.filesDir, "share"))

        return if (result) Result.success() else Result.failure()
    }

    fun cleanOldFiles(dir: File): Boolean {
        try {
            if (dir.exists().not()) {
                return false
            }
            Timber.d("cleanOldFiles from $dir")
            val calendar = Calendar.getInstance()
            val today = calendar.timeInMillis
            dir.listFiles()?.forEach { file ->
                val filename = file.name
                if (filename.isNotEmpty()) {
                    val diff = today - file.lastModified()
                    // Whole days, rounded down: 71 hours gives 2 and the file is kept, 72 hours
                    // gives 3 and it is deleted.
                    val diffDays = TimeUnit.MILLISECONDS.toDays(diff)
                    if (diffDays >= 3) {
                        // A failed delete, such as on a non-empty directory, is only logged and
                        // does not change the result.
                        val result = file.delete()
                        Timber.i("Clean old file [$filename], last modified: ${Date(today - diff)}, result: $result")
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Clean old files failed")
            return false
        }

        return true
    }
}
