/*
 * Shows or removes the nav header progress bar from a nullable flag. GONE also frees the bar's
 * layout space, and null leaves the visibility unchanged.
 */
package com.quarelia.safebox.ui.main

import android.view.View
import androidx.lifecycle.Observer
import com.quarelia.safebox.databinding.NavHeaderMainBinding

/**
 * Observer for showing/hiding progress bar
 */
class ProgressVisibilityObserver(private val binding: NavHeaderMainBinding) : Observer<Boolean?> {
    override fun onChanged(showProgress: Boolean?) {
        if (showProgress == true) {
            binding.progressBar.visibility = View.VISIBLE
        } else if (showProgress == false) {
            binding.progressBar.visibility = View.GONE
        }
    }
}
