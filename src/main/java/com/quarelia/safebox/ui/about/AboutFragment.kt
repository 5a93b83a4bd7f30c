/*
 * Inflates the about screen and fills its version text from the installed package's version name
 * and long version code. DrawerExtrasTest checks that text against the expected string.
 */
package com.quarelia.safebox.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import com.quarelia.safebox.databinding.FragmentAboutBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class AboutFragment : Hilt_AboutFragment() {
    private lateinit var binding: FragmentAboutBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        // Shows e.g. "1.0.8 (100008)"
        val context = requireContext()
        // Looks up the running app's own package by its name. Flags 0 asks for no extra details.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // PackageInfoCompat gives the long version code on every API level.
        binding.version.text =
            "${packageInfo.versionName} (${PackageInfoCompat.getLongVersionCode(packageInfo)})"
        return binding.root
    }
}
