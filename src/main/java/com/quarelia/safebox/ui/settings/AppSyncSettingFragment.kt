package com.quarelia.safebox.ui.settings

import android.app.AlertDialog
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.databinding.FragmentAppSyncBinding
import com.quarelia.safebox.ui.main.AppMonitorService
import com.quarelia.safebox.ui.main.MainActivity
import com.quarelia.safebox.ui.main.RepeatJobService

import dagger.hilt.android.AndroidEntryPoint

import timber.log.Timber

@AndroidEntryPoint
class AppSyncSettingFragment : Hilt_AppSyncSettingFragment() {

    private lateinit var binding: FragmentAppSyncBinding

    private fun startRepeatService(initEnc: Boolean) {
        Timber.d("AppSyncSettingFragment start AppMonitorService")

        val appMonitorServiceIntent = Intent(context, AppMonitorService::class.java).apply {
            action = AppMonitorService.START_APP_MONITOR_ACTION
            putExtra("init_enc", initEnc)
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().startForegroundService(appMonitorServiceIntent)
        } else {
            requireContext().startService(appMonitorServiceIntent)
        }

        //get the job scheduler
        val mJobScheduler: JobScheduler =
            requireContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        //schedule repeat job service, job is due by 5 min
        val repeatJobServiceName = ComponentName(requireContext().packageName, RepeatJobService::class.java.name)
        // The job id 9527 must match the one passed to cancel() when the switch is turned off, or
        // the repeating job keeps being rescheduled after sync is disabled.
        val jobBuilder = JobInfo.Builder(9527, repeatJobServiceName)
        // Job window in milliseconds: the earliest start is 2 * 60 * 1000 = 120000 and the
        // deadline is 5 * 60 * 1000 = 300000, so the job runs between two and five minutes after
        // scheduling.
        jobBuilder.setMinimumLatency(2 * 60 * 1000L)    //wait for 2 minute before starting job
            .setOverrideDeadline(5 * 60 * 1000L) //start job at most 5 minutes later.
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)  //choose network type
        // The extras carry the same init_enc flag as the service intent, so the job sees the
        // choice the user made in the dialog.
        val jobExtras = PersistableBundle()
        jobExtras.putString("service_name", AppMonitorService::class.java.name)
        jobExtras.putBoolean("init_enc", initEnc)
        jobBuilder.setExtras(jobExtras)
        val job = jobBuilder.build()
        val result = mJobScheduler.schedule(job)
        // schedule() returns RESULT_FAILURE (0) when it fails. A failure is only logged, and the
        // service that was already started keeps running.
        if (result <= 0) {
            Timber.d("AppSyncSettingFragment schedule RepeatJobService failed")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = FragmentAppSyncBinding.inflate(inflater, container, false)

        // The actual service state, not the stored preference, decides the switch. The preference
        // is overwritten with it each time the view is created.
        val isMyServiceRunning = RepeatJobService.isMyServiceRunning(requireContext(), AppMonitorService::class.java)

        val sharedPref = SafeBoxApplication.getContext().getSharedPreferences("safebox", Context.MODE_PRIVATE)
        with (sharedPref.edit()) {
            putBoolean("dingtalk_sync", isMyServiceRunning)
            apply()
        }

        // These are set before the listener is attached, so restoring the state here never starts
        // or stops anything.
        binding.switchDingtalk.isChecked = isMyServiceRunning
        binding.batteryOpti.isEnabled = isMyServiceRunning
        binding.backgroundRun.isEnabled = isMyServiceRunning

        // Without storage permission the switch is forced back off and the preference is cleared.
        // Setting isChecked to false here calls this listener again, which lands in the same
        // branch and ends there.
        binding.switchDingtalk.setOnCheckedChangeListener { _, isChecked ->
            if((activity as MainActivity).isStoragePermissionGranted()) {
                if (isChecked) {
                    // Both buttons start the service. Only the init_enc flag differs: true for the
                    // positive button and false for the negative one. Dismissing the dialog starts
                    // nothing, so it turns the switch back off.
                    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                    builder.setMessage(
                        R.string.dingtalk_initenc_confirm
                    )
                        .setPositiveButton(
                            R.string.dingtalk_initenc_ok,
                            DialogInterface.OnClickListener { _, _ ->
                                startRepeatService(true)
                            })
                        .setNegativeButton(
                            R.string.dingtalk_initenc_cancelled,
                            DialogInterface.OnClickListener { _, _ ->
                                startRepeatService(false)
                            })
                        .setOnCancelListener { binding.switchDingtalk.isChecked = false }

                    builder
                        .create()
                        .show()
                } else {
                    //stop app monitor service
                    val appMonitorServiceIntent = Intent(context, AppMonitorService::class.java).apply {
                        action = AppMonitorService.STOP_APP_MONITOR_ACTION
                    }
                    // On O and later the stop request also goes through startForegroundService, so
                    // the service must call startForeground even when it handles
                    // STOP_APP_MONITOR_ACTION.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        requireContext().startForegroundService(appMonitorServiceIntent)
                    } else {
                        requireContext().startService(appMonitorServiceIntent)
                    }

                    Timber.d("AppSyncSettingFragment cancel RepeatJobService")

                    val jobScheduler =
                        requireContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                    jobScheduler.cancel(9527)
                }

                // "safebox" / "dingtalk_sync" is written in three places in this fragment. All of
                // them must use the same file name and key.
                val sharedPref = SafeBoxApplication.getContext().getSharedPreferences("safebox", Context.MODE_PRIVATE)
                with (sharedPref.edit()) {
                    putBoolean("dingtalk_sync", isChecked)
                    apply()
                }

                binding.batteryOpti.isEnabled = isChecked
                binding.backgroundRun.isEnabled = isChecked
            } else {
                binding.switchDingtalk.isChecked = false
                val sharedPref = SafeBoxApplication.getContext().getSharedPreferences("safebox", Context.MODE_PRIVATE)
                with (sharedPref.edit()) {
                    putBoolean("dingtalk_sync", false)
                    apply()
                }
            }
        }

        binding.batteryOpti.setOnClickListener {
            val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(requireContext().packageName)) {
                try {
                    // This intent needs the "package:" URI that names this app. Devices without a
                    // handler throw, and the error is only printed.
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    intent.data = Uri.parse("package:" + requireContext().packageName)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                Toast.makeText(context, R.string.already_battery_opti_ignored, Toast.LENGTH_SHORT).show()
            }
        }

        binding.backgroundRun.setOnClickListener {
            val manufacturer = Build.BRAND
            // Brands are compared in lower case. Where a vendor has several possible screens, each
            // later one is tried only when starting the earlier one throws.
            if ("huawei" == manufacturer?.toLowerCase() || "honor" == manufacturer?.toLowerCase()) {
                try {
                    showActivity("com.huawei.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                } catch (e: Exception) {
                    showActivity("com.huawei.systemmanager","com.huawei.systemmanager.optimize.bootstart.BootStartActivity")
                }
            } else if ("xiaomi" == manufacturer?.toLowerCase()) {
                showActivity("com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity")
            } else if ("meizu" == manufacturer?.toLowerCase()) {
                showActivity("com.meizu.safe")
            } else if ("oppo" == manufacturer?.toLowerCase()) {
                try {
                    showActivity("com.coloros.phonemanager")
                } catch (e1: Exception) {
                    try {
                        showActivity("com.oppo.safe")
                    } catch (e2: Exception) {
                        try {
                            showActivity("com.coloros.oppoguardelf")
                        } catch (e3: Exception) {
                            showActivity("com.coloros.safecenter")
                        }
                    }
                }
            } else if ("samsung" == manufacturer?.toLowerCase()) {
                try {
                    showActivity("com.samsung.android.sm_cn")
                } catch (e: Exception) {
                    showActivity("com.samsung.android.sm")
                }
            } else if ("vivo" == manufacturer?.toLowerCase()) {
                showActivity("com.iqoo.secure")
            } else if ("smartisan" == manufacturer?.toLowerCase()) {
                showActivity("com.smartisanos.security")
            } else {
                Toast.makeText(context, R.string.no_device_setting_found, Toast.LENGTH_SHORT).show()
            }
        }

        return binding.root
    }

    /**
     * Opens the vendor app's launch screen. The fallback chains depend on this throwing when the
     * package cannot be started.
     */
    fun showActivity(packageName: String) {
        startActivity(requireContext().packageManager.getLaunchIntentForPackage(packageName))
    }

    fun showActivity(packageName: String, activityDir: String) {
        val intent = Intent()
        intent.component = ComponentName(packageName, activityDir)
        // NEW_TASK starts the vendor settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

}
