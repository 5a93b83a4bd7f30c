package com.quarelia.safebox.ui.main

import androidx.lifecycle.Observer
import com.quarelia.safebox.databinding.NavHeaderMainBinding

/**
 * Observer for showing download progress
 */
class ProgressObserver(private val binding: NavHeaderMainBinding) : Observer<Int> {
    override fun onChanged(progress: Int) {
        // Throws on a null value. The value is used directly as the bar's progress.
        binding.progressBar.progress = progress
    }
}
