/*
 * Shows the list of auth settings of type "app", loading them through the view model and rendering
 * each emission with AuthSettingAdapter. Editing an item or pressing add opens the detail screen,
 * and deleting calls back into the view model. An empty list drives navigation through the
 * goToAddingWhenNoList flag.
 */
package com.quarelia.safebox.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.quarelia.safebox.R
import com.quarelia.safebox.databinding.FragmentAppAuthListBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppAuthListFragment : Hilt_AppAuthListFragment() {
    lateinit var binding: FragmentAppAuthListBinding
    val viewModel: AppAuthViewModel by viewModels()
    /**
     * Set once the add screen has been opened for an empty list, so a later empty emission goes
     * home instead of reopening it; any non-empty list clears it.
     */
    var goToAddingWhenNoList: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAppAuthListBinding.inflate(inflater, container, false)
        // Edit passes the setting id as "authId"; the add paths open the same destination with no
        // arguments.
        val adapter = AuthSettingAdapter(authType = "app",
            onItemModify = { item ->
                findNavController().navigate(
                    R.id.action_nav_app_auth_list_to_nav_app_auth_detail, bundleOf(
                        "authId" to item.authSetting.id
                    )
                )
            }, onItemDelete = {
                viewModel.deleteFolderAuth(it, authType = "app")
            })
        binding.appAuthGroupList.adapter = adapter
        viewModel.authSettingListLiveData.observe(viewLifecycleOwner, {
            // An empty list first opens the add screen; if it is still empty afterwards, go back home
            if (it.isEmpty()) {
                if (goToAddingWhenNoList) {
                    // Pops up to and including home before navigating to it, so home is not left
                    // twice on the back stack.
                    val options = NavOptions.Builder().setPopUpTo(R.id.nav_home,true).build()
                    findNavController().navigate(R.id.nav_home,null,options)
                } else {
                    goToAddingWhenNoList = true
                    findNavController().navigate(R.id.action_nav_app_auth_list_to_nav_app_auth_detail)
                }
            } else {
                goToAddingWhenNoList = false
            }
            adapter.submitList(it)
        })
        binding.addAppAuth.setOnClickListener {
            findNavController().navigate(R.id.action_nav_app_auth_list_to_nav_app_auth_detail)
        }
        viewModel.authTypeLiveData.postValue("app")

        viewModel.loadAppAuthList(authType = "app")
        return binding.root
    }
}
