/*
 * Lists file-type authorization settings, reusing the app-auth layout and AppAuthViewModel with
 * the type "fileType". Row edits and the add button both open the detail screen, but only edits
 * pass an authId. Deletes go to the view model. The observed list feeds the adapter. Each time the
 * view is created, the list is reloaded, so returning from the detail screen refreshes it.
 */
package com.quarelia.safebox.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.quarelia.safebox.R
import com.quarelia.safebox.databinding.FragmentAppAuthListBinding
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class FileTypeAuthListFragment : Hilt_FileTypeAuthListFragment() {
    /**
     * Scoped to this fragment, so the same instance survives view recreation, as the Timber log
     * shows.
     */
    val viewModel: AppAuthViewModel by viewModels()

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentAppAuthListBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAppAuthListBinding.inflate(inflater, container, false)

        // "fileType" hides the folder and app-name columns in every row.
        val folderAuthSettingAdapter =
            AuthSettingAdapter(
                "fileType",
                onItemModify = { authSetting ->
                    findNavController().navigate(
                        R.id.action_nav_file_type_auth_list_to_nav_file_type_auth_detail, bundleOf(
                            "authId" to authSetting.authSetting.id
                        )
                    )
                },
                onItemDelete = { authSetting ->
                    viewModel.deleteFolderAuth(authSetting, "fileType")
                }
            )
        binding.appAuthGroupList.adapter = folderAuthSettingAdapter
        // Tied to the view lifecycle, so a recreated view never gets a duplicate observer;
        // submitList diffs off the main thread with FolderAuthDiff.
        viewModel.authSettingListLiveData.observe(viewLifecycleOwner) {
            folderAuthSettingAdapter.submitList(it)
        }
        binding.addAppAuth.setOnClickListener {
            // No bundle is passed, so the detail screen gets no authId and creates a new setting.
            findNavController().navigate(R.id.action_nav_file_type_auth_list_to_nav_file_type_auth_detail)
        }
        // postValue applies later on the main thread, which is why loadAppAuthList also gets the
        // type directly.
        viewModel.authTypeLiveData.postValue("fileType")
        binding.appAuthListLabel.setText(R.string.file_type_auth_list_label)
        viewModel.loadAppAuthList("fileType")
        Timber.d("onCreateView, viewModel:$viewModel")
        return binding.root
    }

}
