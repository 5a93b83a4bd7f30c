/*
 * Invokes the owner producer and casts its result to ViewModelStoreOwner to return its store; a
 * result that is not an owner throws ClassCastException.
 */
package com.quarelia.safebox.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class HomeFragmentViewModelStoreProducer(private val ownerProducer: () -> Any) : () ->ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
