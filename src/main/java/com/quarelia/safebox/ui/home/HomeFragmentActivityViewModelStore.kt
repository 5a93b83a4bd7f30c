/*
 * Returns the hosting activity's ViewModelStore when invoked, so view models are shared with the
 * activity; throws if unattached.
 */
package com.quarelia.safebox.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class HomeFragmentActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
