/*
 * Edits one file-type authorization rule. The fragment inflates the detail layout and wires a
 * file-type spinner, an expiry date picker, a decrypt-count field and two multi-select lists, one
 * for friends and one for groups. It then asks AppAuthViewModel to load data for the authId
 * argument. Observers on the view model's LiveData fill the spinner, the rights fields and the
 * list selections. Save gathers these into AuthSetting and AuthRights for addOrUpdateAppAuth, and
 * the op-result observer shows a toast and, on success, navigates back to the list.
 */
package com.quarelia.safebox.ui.settings

import com.quarelia.safebox.misc.showToastError
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.quarelia.safebox.R
import com.quarelia.safebox.databinding.FragmentFileTypeDetailBinding
import com.quarelia.safebox.misc.AuthFileType
import com.quarelia.safebox.misc.Utils
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.model.Friend
import com.quarelia.safebox.ui.home.FriendAdapter
import com.quarelia.safebox.ui.home.MyItemDetailsLookup
import com.quarelia.safebox.ui.home.MyItemKeyProvider
import com.quarelia.safebox.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import java.util.Calendar

@AndroidEntryPoint
class FileTypeAuthDetailFragment : Hilt_FileTypeAuthDetailFragment() {

    /**
     * Assigned first thing in onCreateView; every listener and observer below reads it.
     */
    lateinit var binding: FragmentFileTypeDetailBinding

    val viewModel: AppAuthViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Written only by the spinner listener. While null, save stops with a toast and never reaches
     * the view model.
     */
    var selectedFileType: AuthFileType? = null
    /**
     * Read at save; a null value is replaced by "common_share" there and stays set for later
     * saves.
     */
    var followAction: String? = null

    /**
     * Both trackers are assigned when the lists are built further down. They key items by String
     * id, and at save their selections are merged into one follow list.
     */
    var friendSelectionTracker: SelectionTracker<String>? = null
    var groupSelectionTracker: SelectionTracker<String>? = null

    /**
     * Shared by the picker and its listener, so reopening the picker starts at the last chosen
     * date. The first opening starts at the current date.
     */
    val myCalendar: Calendar = Calendar.getInstance()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentFileTypeDetailBinding.inflate(inflater, container, false)


        // Without an attached context, the spinner, rights, result and button wiring is skipped.
        // The lists and the load call below still run.
        context?.let { ctx ->
            viewModel.singledFileTypesLiveData.observe(viewLifecycleOwner) { fileTypes ->
                val arrayAdapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, fileTypes)

                binding.fileTypeSpinner.adapter = arrayAdapter
                // set default
                val matchingTypes = fileTypes.filter {
                    // Entries are compared by value with the loaded setting's fileTypes. If no
                    // setting has arrived yet, the comparison is against null.
                    it.value == viewModel.currentAuthSettingLiveData.value?.authSetting?.fileTypes
                }
                // A matching entry marks an existing rule, so its file type is fixed. With no
                // match, a new rule may pick any type.
                if (matchingTypes.isNotEmpty()) {
                    val pos = arrayAdapter.getPosition(matchingTypes[0])
                    binding.fileTypeSpinner.setSelection(pos)
                    // Don't allow update
                    binding.fileTypeSpinner.setEnabled(false)
                } else {
                    // Allow to wait for new app input
                    binding.fileTypeSpinner.setEnabled(true)
                }
            }

            with(binding.fileTypeSpinner) {
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // The spinner reports the first item once an adapter is set. This means
                        // selectedFileType usually holds a type even if the user never touches the
                        // spinner.
                        selectedFileType = binding.fileTypeSpinner.selectedItem as AuthFileType
                        Timber.d("Selected app: $selectedFileType")
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
            }

            viewModel.currentAuthSettingLiveData.observe(viewLifecycleOwner) { authSettingWithRights ->
                if (authSettingWithRights != null && authSettingWithRights.authRights.accessCount > 0) {
                    binding.authSettings.decryptCounts.setText(
                            authSettingWithRights.authRights.accessCount.toString())
                } else {
                    binding.authSettings.decryptCounts.setText("")
                }
                // The stored expiry text is shown unchanged. At save, the unlimited label is
                // mapped back to an empty string.
                if (authSettingWithRights != null) {
                    binding.authSettings.expiredDate.text =
                            authSettingWithRights.authRights.expiredDate
                } else {
                    binding.authSettings.expiredDate.text = ""
                }
            }

            viewModel.authSettingOpResultLiveData.observe(viewLifecycleOwner) { result ->

                when (result) {
                    is AppAuthViewModel.AuthSettingOpResult.AddOK -> {
                        showToastError(ctx, R.string.add_auth_successs)
                        findNavController().navigate(
                                R.id.action_nav_file_type_auth_detail_to_nav_file_type_auth_list
                        )
                    }

                    is AppAuthViewModel.AuthSettingOpResult.UpdateOK -> {
                        showToastError(ctx, R.string.update_auth_successs)
                        findNavController().navigate(
                                R.id.action_nav_file_type_auth_detail_to_nav_file_type_auth_list
                        )
                    }

                    is AppAuthViewModel.AuthSettingOpResult.AddFailed -> {
                        showToastError(ctx, R.string.add_auth_failed)
                    }

                    is AppAuthViewModel.AuthSettingOpResult.UpdateFailed -> {
                        showToastError(ctx, R.string.update_auth_failed)
                    }

                    else -> Timber.w("Not support AuthSettingOpResult: $result")
                }
            }

            val dateSetListener =
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        myCalendar.set(Calendar.YEAR, year)
                        myCalendar.set(Calendar.MONTH, monthOfYear)
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                        binding.authSettings.expiredDate.text =
                                Utils.formatDateAsDefault(myCalendar.time)
                    }
            binding.authSettings.expiredDate.setOnClickListener {
                // The dialog opens on myCalendar's date, so it starts wherever the previous pick
                // left it.
                DatePickerDialog(
                        ctx, dateSetListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }

            binding.followAction.setOnCheckedChangeListener { _, _ ->
            }

            binding.operationSave.setOnClickListener {
                // Friend ids come first, then group ids, in one list. An id selected in both lists
                // appears twice.
                var followUsers = mutableListOf<String>()

                friendSelectionTracker?.selection?.forEach {
                    followUsers.add(it)
                }

                groupSelectionTracker?.selection?.forEach {
                    followUsers.add(it)
                }

                // AuthRights takes the expiry first, then the count. For example, the unlimited
                // label with an empty count gives ("", 0), and a date with "5" gives (date, 5).
                val rights = AuthRights(
                        if (binding.authSettings.expiredDate.text.toString() == getString(R.string.decrypt_ulimit)) ""
                        else binding.authSettings.expiredDate.text.toString(),
                        if (binding.authSettings.decryptCounts.text.toString().isEmpty()) 0
                        else binding.authSettings.decryptCounts.text.toString().toInt()
                )

                // The three "*" fields stay as given. authType "fileType" is the same type the
                // load call below passes.
                val authSetting = AuthSetting("*", "*", "*")
                authSetting.authType = "fileType"

                if (followAction == null) {
                    followAction = "common_share"
                }
                authSetting.followAction = followAction!!

                // A missing type returns from the click handler before addOrUpdateAppAuth is
                // called.
                selectedFileType?.let {
                    authSetting.fileTypes = it.value
                } ?: run {
                    showToastError(ctx, R.string.no_file_type_selected)
                    return@setOnClickListener
                }

                viewModel.addOrUpdateAppAuth(authSetting, rights, followUsers)
            }
        }

        // Each list gets its own adapter and tracker. The key provider and details lookup let the
        // tracker map rows to String ids, and the select-anything predicate allows any number of
        // rows.
        val adapter = FriendAdapter()
        binding.authSettings.friendList.adapter = adapter
        adapter.tracker =
                SelectionTracker.Builder<String>(
                        "FriendSelection",
                        binding.authSettings.friendList,
                        MyItemKeyProvider(adapter),
                        MyItemDetailsLookup(binding.authSettings.friendList),
                        StorageStrategy.createStringStorage()
                )
                        .withSelectionPredicate(SelectionPredicates.createSelectAnything())
                        .build().also {
                            friendSelectionTracker = it
                        }

        val groupAdapter = FriendAdapter()
        binding.authSettings.groupList.adapter = groupAdapter
        groupAdapter.tracker = SelectionTracker.Builder<String>(
                "GroupSelection",
                binding.authSettings.groupList,
                MyItemKeyProvider(groupAdapter),
                MyItemDetailsLookup(binding.authSettings.groupList),
                StorageStrategy.createStringStorage()
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build().also {
            groupSelectionTracker = it
        }
        // The first group emission makes the main layout visible. Rows flagged isSelected are
        // added to the tracker before the list is submitted. setItemsSelected only adds to the
        // selection, so rows already selected stay selected.
        viewModel.groupListLiveData.observe(viewLifecycleOwner, object : Observer<List<Friend>> {
            override fun onChanged(t: List<Friend>) {
                binding.authSettings.mainLayout.visibility = View.VISIBLE

                val selected = t.filter { x -> x.isSelected }.map { s -> s.id }
                // The tracker is built above before this observer is registered, so the forced
                // dereference finds it set.
                groupSelectionTracker!!.setItemsSelected(selected, true)
                groupAdapter.submitList(t)
            }
        })
        viewModel.friendListLiveData.observe(viewLifecycleOwner, object : Observer<List<Friend>> {
            override fun onChanged(t: List<Friend>) {
                val selected = t.filter { x -> x.isSelected }.map { s -> s.id }
                friendSelectionTracker!!.setItemsSelected(selected, true)
                adapter.submitList(t)
            }
        })

        // Friends cannot be added or removed from this screen; only selection is offered.
        binding.authSettings.addFriend.visibility = View.GONE
        binding.authSettings.removeFriend.visibility = View.GONE

        // Bundle.getLong yields 0 when the key is absent. authId is null only when there are no
        // arguments at all.
        val authId = arguments?.getLong("authId")
        Timber.d("authId: $authId")

        // The account is read once and not observed. If the activity has not loaded it yet, no
        // data is requested and the lists stay empty.
        val account = mainViewModel.accountLiveData.value
        if (account != null) {
            viewModel.loadAppAuthData(authId, account, "fileType")
        }

        Timber.d("onCreateView, viewModel:$viewModel")

        return binding.root
    }

}
