/*
 * Displays folder auth settings in a list: it inflates the layout, wires an adapter whose delete
 * callback goes to FolderAuthViewModel, then observes the view model's LiveData and asks it to
 * load, so each posted list reaches submitList.
 */
package com.quarelia.safebox.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.quarelia.safebox.R
import com.quarelia.safebox.databinding.FragmentFolderAuthListBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FolderAuthListFragment : Hilt_FolderAuthListFragment() {
    lateinit var binding: FragmentFolderAuthListBinding

    val viewModelFolder: FolderAuthViewModel by viewModels()

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_folder_auth_list, container, false)

        // The first callback does nothing here; the second receives the tapped entry and deletes
        // it.
        val adapter = AuthSettingAdapter("folder", {

        }, {
            viewModelFolder.deleteFolderAuth(it)
        })

        binding.folderAuthGroupList.adapter = adapter

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed even if the
        // fragment lives on.
        viewModelFolder.authSettingListLiveData.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        viewModelFolder.loadFolderAuthList()

        return binding.root
    }
}
