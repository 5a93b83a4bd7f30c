/*
 * Hosts the app's screens in one activity: it wires a toolbar, a drawer and a navigation
 * controller, then routes incoming intents to the home destination. onCreate builds the navigation
 * UI, binds MainViewModel's live data to the drawer header and the activity, and passes the launch
 * intent to handleIntent; onNewIntent does the same for later intents. Shared or opened file URIs
 * reach home as "srcUri" and "mimeType" arguments. A file under /storage/ that needs storage
 * permission is held in pendingUri and pendingMimeType until onRequestPermissionsResult reports a
 * grant.
 */
package com.quarelia.safebox.ui.main

import com.quarelia.safebox.misc.showToastError
import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.quarelia.safebox.R
import com.quarelia.safebox.databinding.ActivityMainBinding
import com.quarelia.safebox.databinding.NavHeaderMainBinding
import com.quarelia.safebox.ui.home.HomeFragment
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Created through viewModels(), so the same instance survives configuration changes and is
     * reached by every observer registered in onCreate.
     */
    val mainViewModel: MainViewModel by viewModels()

    /**
     * Set only by the VIEW branch of handleIntent when storage permission is missing, and replayed
     * by onRequestPermissionsResult once the permission is granted.
     */
    private var pendingUri: Uri? = null
    private var pendingMimeType: String? = null

    private lateinit var binding: ActivityMainBinding

    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("MainActivity onCreate start-------, this: $this")
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        delegate.setSupportActionBar(toolbar)

        // Must follow setContentView, because the nav host fragment lives inside the inflated
        // layout.
        navController = findNavController(R.id.nav_host_fragment)

        // The graph's start destination may itself be a nested graph, so this loop descends until
        // it reaches a leaf destination. For example, root graph to nested graph to fragment
        // yields the fragment's id. The !! assumes each graph's start destination exists.
        var start: NavDestination = navController.graph
        while (start is NavGraph) {
            start = start.findNode(start.startDestination)!!
        }

        // Only that leaf counts as top level, so it shows the drawer toggle and all other
        // destinations show an up arrow. The fallback lambda returns false, so onSupportNavigateUp
        // falls through to super when navigateUp cannot move.
        appBarConfiguration = AppBarConfiguration(
            setOf(start.id),
            binding.drawerLayout
        ) { false }

        setupActionBarWithNavController(navController, appBarConfiguration)

        binding.navView.setupWithNavController(navController)

        // Runs on every destination change. On the login screen the toolbar is hidden and the
        // drawer is locked closed, so its menu items cannot be reached before login.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.drawerLayout.close()
            if (destination.id == R.id.nav_login) {
                toolbar.visibility = View.GONE
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            } else {
                toolbar.visibility = View.VISIBLE
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }

        // Inflated with attachToRoot false and then added through addHeaderView, so this binding
        // is the one the observers below update.
        val headerBinding =
            DataBindingUtil.inflate<NavHeaderMainBinding>(
                layoutInflater,
                R.layout.nav_header_main,
                binding.navView,
                false
            )

        val header = headerBinding.mainLayout
        binding.navView.addHeaderView(header)

        // All observers follow the activity's lifecycle; the three header observers share
        // headerBinding.
        mainViewModel.accountLiveData.observe(this, AccountObserver(this, headerBinding))
        mainViewModel.downloadProgressLiveData.observe(
            this,
            ProgressObserver(headerBinding)
        )
        mainViewModel.checkingLiveData.observe(this, ProgressVisibilityObserver(headerBinding))
        mainViewModel.messageLiveData.observe(this, MessageTypeObserver(this))
        mainViewModel.apkFileLiveData.observe(this, ApkInstallObserver(this))

        // Both items use one listener class, told apart by 0 for update checking and 1 for logout.
        binding.navView.menu.findItem(R.id.check_update)
            .setOnMenuItemClickListener(MainMenuItemClickListener(0, mainViewModel))
        binding.navView.menu.findItem(R.id.logout)
            .setOnMenuItemClickListener(MainMenuItemClickListener(1, mainViewModel))
        mainViewModel.reloadAccount()

        // check storage permission
        isStoragePermissionGranted()

        Timber.d("onCreate intent= $intent")
        handleIntent(intent)
        Timber.d("MainActivity onCreate DONE, intent: $intent")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("onNewIntent intent= $intent")

        handleIntent(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }


    /**
     * Each recognised action ends in goToHome, apart from a SEND or VIEW intent with no URI (which
     * shows a toast) and a deferred VIEW. The two custom actions reload the account only when none
     * is loaded yet. Unknown actions only reload the account and do not navigate.
     */
    fun handleIntent(intent: Intent) {
        when (intent.action) {
            Intent.ACTION_MAIN -> {
                Timber.d("handle Main Intent")
                goToHome(null, null)
            }
            "ACTION_FROM_MINI_APP" -> {
                Timber.d("Back from mini app")
                goToHome(null, null)
                if (mainViewModel.accountLiveData.value == null) {
                    mainViewModel.reloadAccount()
                }
            }
            "ACTION_AUTH_DONE" -> {
                Timber.d("Auth done")
                goToHome(null, null)
                if (mainViewModel.accountLiveData.value == null) {
                    mainViewModel.reloadAccount()
                }
            }
            Intent.ACTION_SEND -> {
                // SEND carries its file in EXTRA_STREAM, while VIEW carries it in data.
                val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)

                Timber.d("handle SEND Intent, type: ${intent.type}, uri: $uri, authority: ${uri?.authority} ")
                if (uri == null) {
                    showToastError(R.string.can_not_open_file)
                } else {
                    goToHome(uri, intent.type)
                }
            }
            Intent.ACTION_VIEW -> {
                val uri = intent.data

                Timber.d("Handle VIEW Intent, type: ${intent.type}, uri: ${uri}}")
                if (uri == null) {
                    showToastError(R.string.can_not_open_file)
                } else {
                    Timber.d("schema: ${uri.scheme}, path: ${uri.path}, authority: ${uri.authority}")
                    // 如果文件在外部存储 external storage 中, 需要徐则相应的权限
                    uri.path?.let {
                        // Only file-scheme paths under /storage/ are checked, so content URIs skip
                        // this. When permission is missing, isStoragePermissionGranted has already
                        // requested it, and the return defers navigation until the result arrives.
                        if (uri.scheme == ContentResolver.SCHEME_FILE && it.startsWith("/storage/")) {
                            if (!isStoragePermissionGranted()) {
                                Timber.e("Can't access the file [${uri.toString()}] in external")
                                pendingUri = uri
                                pendingMimeType = intent.type
                                return
                            }
                        }
                    }

                    goToHome(uri, intent.type)
                }
            }
            else -> {
                Timber.d("Not support intent: ${intent.action}")
                mainViewModel.reloadAccount()
            }

        }
    }

    /**
     * popUpTo nav_home inclusive removes any existing home entry, so the back stack keeps a single
     * home. With a URI it always navigates, so home receives fresh arguments; without one it
     * navigates only when home is not already showing.
     */
    fun goToHome(srcUri: Uri?, mimeType: String?) {
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_home, true).build()
        if (srcUri != null) {
            val bundle = bundleOf("srcUri" to srcUri, "mimeType" to mimeType)
            navController.navigate(R.id.nav_home, bundle, navOptions)
        } else if (navController.currentDestination?.id != R.id.nav_home) {
            navController.navigate(R.id.nav_home, null, navOptions)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // On success, this takes the first fragment in the nav host's child manager as
        // HomeFragment. It sets isPickFile and then starts the import with the returned URI and
        // intent type. Nothing is imported when data or its URI is null.
        if (requestCode == 0xf0f0) {
            if (resultCode == Activity.RESULT_OK) {
                val navHostFragmentManager =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager
                val homeFragment = navHostFragmentManager?.fragments?.get(0) as HomeFragment
                data?.let {
                    homeFragment.viewModel.isPickFile.postValue(true)
                    it.data?.let { uri ->
                        homeFragment.viewModel.executeImportFileTask(
                            uri,
                            data.type
                        )
                    }
                }
            }
        } else if (requestCode == 0xf1f1) {
            // This request code is only logged; no state changes.
            Timber.d("save to cloud result $resultCode")
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns true at once when granted. Otherwise it asks for permission with request code 1 and
     * returns false; the answer arrives later in onRequestPermissionsResult. onCreate ignores the
     * returned value and calls it only to trigger the prompt.
     */
    fun isStoragePermissionGranted(): Boolean {
        return if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Timber.d("Permission is granted")
            true
        } else {
            Timber.d("Permission is revoked")
            val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissions(permission, 1)
            false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result is examined, and an empty result array, as after a cancelled
        // dialog, is treated as not granted. When nothing is pending, a grant does nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Timber.d("Permission: ${permissions[0]}was ${grantResults[0]}")
            pendingUri?.let {
                goToHome(it, pendingMimeType)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart: $this")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume: $this")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy: $this")
    }
}
