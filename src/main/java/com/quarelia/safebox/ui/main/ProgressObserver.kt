package com.quarelia.safebox.ui.main

import androidx.lifecycle.Observer
import com.quarelia.safebox.databinding.NavHeaderMainBinding

/**
 * Observer for showing download progress
 */
class ProgressObserver(private val binding: NavHeaderMainBinding) : Observer<Any> {
    override fun onChanged(n: Any?) {
        // Throws on a null or non-Int value. The value is used directly as the bar's progress.
        val progress = n as Int
        binding.progressBar.progress = progress
    }
}
