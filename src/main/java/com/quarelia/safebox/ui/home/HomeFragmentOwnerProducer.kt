/*
 * A producer function that always returns the fragment it was built with.
 */
package com.quarelia.safebox.ui.home

import androidx.fragment.app.Fragment

class HomeFragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
