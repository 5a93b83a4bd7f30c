/*
 * Runs as a scheduled job that restarts a named service when it is not running. When the
 * dingtalk_sync preference is enabled, the job reads a class name and an init_enc flag from its
 * extras and loads that class. Unless ActivityManager lists the service as running, it starts the
 * service with the monitor start action.
 */
package com.quarelia.safebox.ui.main

import android.app.ActivityManager
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.os.Build
import com.quarelia.safebox.SafeBoxApplication
import timber.log.Timber

/**
 * Job service to ensure service is running.
 */
class RepeatJobService : JobService() {
    companion object {
        @JvmStatic
        fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE removes any cap on the list, and matching is by fully qualified class
            // name.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.getName() == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        val sharedPreferences = SafeBoxApplication.getContext().getSharedPreferences("safebox", Context.MODE_PRIVATE)
        var sync = sharedPreferences.getBoolean("dingtalk_sync", false)
        // Returning false tells the scheduler no work remains, so this pass ends without a
        // reschedule.
        if (!sync) {
            return false
        }

        var serviceName = jobParameters.getExtras().getString("service_name")
        val initEnc = jobParameters.getExtras().getBoolean("init_enc")
        var serviceClass : Class<*> = classLoader.loadClass(serviceName)
        if (null != serviceName && null != serviceClass && !isMyServiceRunning(baseContext, serviceClass)) {
            Timber.d("RepeatJobService start $serviceName")
            var intent = Intent(applicationContext, serviceClass)
            intent.setAction(AppMonitorService.START_APP_MONITOR_ACTION)
            intent.putExtra("init_enc", initEnc)
            // From Android O, starting a service from the background requires
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } else if (null != serviceName) {
            Timber.d("RepeatJobService $serviceName is running")
        }
        // Completion is reported with reschedule requested, so the check repeats after this pass.
        jobFinished(jobParameters, true)
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }
}
