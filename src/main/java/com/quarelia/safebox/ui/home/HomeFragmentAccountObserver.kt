/*
 * Observes the account LiveData and loads the friend list for a non-null account, but only when
 * the fragment was not opened with a srcUri argument; otherwise it just logs.
 */
package com.quarelia.safebox.ui.home

import android.net.Uri
import androidx.lifecycle.Observer
import com.quarelia.safebox.model.Account
import timber.log.Timber

class HomeFragmentAccountObserver(private val fragment: HomeFragment) : Observer<Account?> {
    override fun onChanged(account: Account?) {
        val srcUri = fragment.arguments?.getParcelable<Uri>("srcUri")
        if(srcUri == null && account != null){
            fragment.viewModel.fetchFriendList(account)
        } else {
            Timber.d("srcUri[$srcUri] is NOT null or accout[$account] is null, not load friendList")
        }
    }
}
