/*
 * Builds the screen that creates or edits one app authorization: a provider app, a follow action,
 * file types, a decrypt count, an expiry date, and the friends and groups it applies to.
 * AppAuthViewModel pushes choices and saved values through LiveData; observers fill the widgets
 * and preselect the items flagged isSelected. Spinner listeners copy the user's picks into fields,
 * and the Save button combines those fields with both selection trackers and calls
 * addOrUpdateAppAuth. The result LiveData shows a toast and, on success, navigates to the app auth
 * list. Data only arrives after loadAppAuthData, which runs at the end of onCreateView once every
 * observer is registered.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.androidbuts.multispinnerfilter.KeyPairBoolData
import com.androidbuts.multispinnerfilter.MultiSpinnerListener
import com.quarelia.safebox.R
import com.quarelia.safebox.databinding.FragmentAppAuthDetailBinding
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.model.AuthSetting
import com.quarelia.safebox.misc.FollowAction
import com.quarelia.safebox.misc.Utils
import com.quarelia.safebox.ui.home.FriendAdapter
import com.quarelia.safebox.ui.home.MyItemDetailsLookup
import com.quarelia.safebox.ui.home.MyItemKeyProvider
import com.quarelia.safebox.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import timber.log.Timber

@AndroidEntryPoint
class AppAuthDetailFragment : Hilt_AppAuthDetailFragment() {

    /**
     * Selections are keyed by String item ids; both trackers are built in onCreateView and read by
     * the Save button.
     */
    private var friendSelectionTracker: SelectionTracker<String>? = null
    private var groupSelectionTracker: SelectionTracker<String>? = null

    private val mainViewModel: MainViewModel by activityViewModels()
    private val viewModel: AppAuthViewModel by viewModels()

    private lateinit var binding: FragmentAppAuthDetailBinding
    /**
     * Set by the app spinner listener; while it is null, Save refuses to proceed.
     */
    private var selectedApp: ProviderApp? = null
    /**
     * Holds the value of the chosen FollowAction; if it is still null at save, "common_share" is
     * used.
     */
    private var followAction: String? = null
    /**
     * Holds the `object` values of the chosen file types; an empty list is saved as "*".
     */
    private val fileTypeValues = mutableListOf<String>()

    /**
     * Shared by the date picker and its listener, so the dialog reopens on the last picked date,
     * or today before any pick.
     */
    private val myCalendar = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAppAuthDetailBinding.inflate(inflater, container, false)
        // Without a context, none of the spinners, the date picker or Save is wired, but the lists
        // are still set up and the data is still requested.
        val mContext = context

        if (mContext != null) {
            // Each emission replaces the adapter, then preselects the first app flagged
            // isSelected; the lookup matches items with equals.
            viewModel.providerAppListLiveData.observe(viewLifecycleOwner) {
                val adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, it)
                binding.appSpinner.adapter = adapter
                //init selected item
                val selectedApps = it.filter { app -> app.isSelected }
                if (selectedApps.isNotEmpty()) {
                    val selectedIdx = adapter.getPosition(selectedApps[0])
                    binding.appSpinner.setSelection(selectedIdx)
                }
            }

            binding.appSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // setSelection in the observer also goes through this listener, so a
                        // preselected app fills selectedApp without any user action.
                        selectedApp = binding.appSpinner.selectedItem as ProviderApp
                        Timber.d("Selected app: ${selectedApp!!.packageName}")
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }


            // Same pattern as the app spinner: rebuild the adapter, then preselect the first
            // action flagged isSelected.
            viewModel.followActionsLiveData.observe(viewLifecycleOwner) {
                val adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, it)
                binding.followActionSpinner.adapter = adapter
                //init selected item
                val selectedActions = it.filter { action -> action.isSelected }
                if (selectedActions.isNotEmpty()) {
                    val selectedIdx = adapter.getPosition(selectedActions[0])
                    binding.followActionSpinner.setSelection(selectedIdx)
                }
            }

            binding.followActionSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Only the value string is kept; the FollowAction object itself is not
                        // stored.
                        followAction =
                            (binding.followActionSpinner.selectedItem as FollowAction).value
                        Timber.d("Selected followAction: $followAction")
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }

            val multiItemSelectionSpinner = binding.fileTypeSpinner
            multiItemSelectionSpinner.setSearchEnabled(false)
            multiItemSelectionSpinner.setHintText(resources.getString(R.string.any_file_type))
            multiItemSelectionSpinner.setClearText(resources.getString(R.string.clear_and_close))
            multiItemSelectionSpinner.setShowSelectAllButton(true)

            // fileTypeValues is rebuilt from the items flagged isSelected, so a repeated emission
            // does not add the same selected values twice.
            viewModel.supportedFileTypesLiveData.observe(viewLifecycleOwner) {
                //remove duplicate selected item for initial value
                fileTypeValues.clear()
                it.forEach { data ->
                    if (data.isSelected) {
                        fileTypeValues.add(data.`object`.toString())
                    }
                }
                multiItemSelectionSpinner.items = it
                multiItemSelectionSpinner.listener = object : MultiSpinnerListener {
                    // Replaces the current values with every item the spinner passes in, without
                    // checking isSelected.
                    override fun onItemsSelected(items: List<KeyPairBoolData>) {
                        fileTypeValues.clear()
                        for (i in items.indices) {
                            Timber.d("Checked : ${items[i].name}, data:${items[i].`object`} : ${items[i].isSelected}")
                            fileTypeValues.add(items[i].`object`.toString())
                        }
                    }
                }
                // Builds the collapsed label, for example "PDF, JPG, ", and then removes the
                // trailing two characters to give "PDF, JPG".
                val initFileTypes = java.lang.StringBuilder()
                it.forEachIndexed { index, item ->
                    if (item.isSelected) {
                        initFileTypes.append(item.name)
                        initFileTypes.append(", ")
                    }
                }
                // When nothing is selected the length is 0, so the default text is left as it was.
                if (initFileTypes.length > 2) {
                    multiItemSelectionSpinner.setDefaultText(
                        initFileTypes.toString().substring(
                            0,
                            initFileTypes.toString().length - 2
                        )
                    )
                }
                // An adapter with a single string makes the collapsed spinner show the default
                // text set above.
                multiItemSelectionSpinner.setAdapter(
                    ArrayAdapter(
                        multiItemSelectionSpinner.context,
                        R.layout.textview_for_spinner,
                        arrayOf(multiItemSelectionSpinner.defaultText)
                    )
                )
            }

            //init auth rights setting
            viewModel.currentAuthSettingLiveData.observe(viewLifecycleOwner) {
                // A count of 0 or below is shown as an empty field, and Save reads an empty field
                // back as 0, so 0 survives a round trip.
                if (it != null && it.authRights.accessCount > 0) {
                    binding.authSettings.decryptCounts.setText(it.authRights.accessCount.toString())
                } else {
                    binding.authSettings.decryptCounts.setText("")
                }

                if (it != null) {
                    // A null setting clears the field; otherwise the stored expiry string is shown
                    // as it is.
                    binding.authSettings.expiredDate.setText(it.authRights.expiredDate)
                } else {
                    binding.authSettings.expiredDate.setText("")
                }
            }

            // Only AddOK and UpdateOK leave the screen; on a failure the form stays open with its
            // inputs, so Save can be pressed again.
            viewModel.authSettingOpResultLiveData.observe(viewLifecycleOwner) {
                when (it) {
                    is AppAuthViewModel.AuthSettingOpResult.AddOK -> {
                        mContext.showToastError(R.string.add_auth_successs)
                        Timber.d("Add successfully, goto app auth list")
                        findNavController().navigate(R.id.action_nav_app_auth_detail_to_nav_app_auth_list)
                    }
                    is AppAuthViewModel.AuthSettingOpResult.UpdateOK -> {
                        mContext.showToastError(R.string.update_auth_successs)
                        findNavController().navigate(R.id.action_nav_app_auth_detail_to_nav_app_auth_list)
                    }
                    is AppAuthViewModel.AuthSettingOpResult.AddFailed -> {
                        mContext.showToastError(R.string.add_auth_failed)
                    }
                    is AppAuthViewModel.AuthSettingOpResult.UpdateFailed -> {
                        mContext.showToastError(R.string.update_auth_failed)
                    }
                    else -> {
                        Timber.w("Not support AuthSettingOpResult: $it")
                    }
                }
            }

            // DatePicker months are zero-based like Calendar.MONTH, so the values go into
            // myCalendar unchanged.
            val dateSetListener =
                DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    // Display Selected date in textbox
                    myCalendar.set(Calendar.YEAR, year)
                    myCalendar.set(Calendar.MONTH, month)
                    myCalendar.set(Calendar.DAY_OF_MONTH, day)
                    // The text is formatted by Utils.formatDateAsDefault, and Save sends that
                    // string unchanged.
                    binding.authSettings.expiredDate.text =
                        Utils.formatDateAsDefault(myCalendar.time)
                }

            binding.authSettings.expiredDate.setOnClickListener { view ->
                DatePickerDialog(
                    mContext,
                    dateSetListener,
                    // set DatePickerDialog to point to the calendar's current date when it loads up
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }

            // Save reads the current field values at click time; nothing is checked beyond whether
            // an app is selected.
            binding.operationSave.setOnClickListener {
                if (selectedApp == null) {
                    mContext.showToastError(R.string.no_app_selected)
                    return@setOnClickListener
                }
                val selectedItems = mutableListOf<String>()
                // Friend ids come first, then group ids, in a single list; an id present in both
                // lists appears twice.
                friendSelectionTracker?.selection?.forEach { id ->
                    selectedItems.add(id)
                }
                groupSelectionTracker?.selection?.forEach { id ->
                    selectedItems.add(id)
                }

                // An empty field becomes 0; toInt throws on text that is not an Int, such as
                // "2147483648".
                val counts = binding.authSettings.decryptCounts.text.toString()

                // If the field shows the decrypt_ulimit text, an empty expiry string is sent in
                // its place.
                val expiredDate =
                    if (binding.authSettings.expiredDate.text.toString() == getString(R.string.decrypt_ulimit)) {
                        ""
                    } else {
                        binding.authSettings.expiredDate.text.toString()
                    }
                val authRights = AuthRights(
                    expiredDate,
                    if (counts.isEmpty()) 0 else counts.toInt()
                )
                // Each null field becomes "*", and an empty providers string also becomes "*", so
                // "" is sent as "*".
                val authSetting = AuthSetting(
                    selectedApp?.packageName ?: "*",
                    selectedApp?.appName ?: "*",
                    if ((selectedApp?.providers ?: "*").isEmpty()) "*" else (selectedApp?.providers
                        ?: "*")
                )
                authSetting.authType = "app"
                // For example, ["pdf", "jpg"] becomes "pdf,jpg"; no file types becomes "*".
                if (fileTypeValues.size > 0) {
                    authSetting.fileTypes = fileTypeValues.joinToString(",")
                } else {
                    authSetting.fileTypes = "*"
                }

                if (followAction == null) {
                    followAction = "common_share"
                }
                authSetting.followAction = followAction!!

                // The view model reports the outcome through authSettingOpResultLiveData, which is
                // observed above.
                viewModel.addOrUpdateAppAuth(
                    authSetting, authRights, selectedItems
                )
            }
        }

        // Both lists use FriendAdapter; each tracker needs its own selection id, "FriendSelection"
        // or "GroupSelection", on its own RecyclerView.
        val friendListAdapter = FriendAdapter()
        binding.authSettings.friendList.adapter = friendListAdapter
        val friendItemDetailsLookup = MyItemDetailsLookup(binding.authSettings.friendList)
        friendSelectionTracker =
            SelectionTracker.Builder(
                "FriendSelection",
                binding.authSettings.friendList,
                MyItemKeyProvider(friendListAdapter),
                friendItemDetailsLookup, StorageStrategy.createStringStorage()
            )
                .withSelectionPredicate(SelectionPredicates.createSelectAnything<String>())
                .build()
        // The adapter keeps the tracker so that bound rows can show whether they are selected.
        friendListAdapter.tracker = friendSelectionTracker


        val groupListAdapter = FriendAdapter()
        binding.authSettings.groupList.adapter = groupListAdapter
        val groupItemDetailsLookup = MyItemDetailsLookup(binding.authSettings.groupList)
        groupSelectionTracker =
            SelectionTracker.Builder(
                "GroupSelection",
                binding.authSettings.groupList,
                MyItemKeyProvider(groupListAdapter),
                groupItemDetailsLookup, StorageStrategy.createStringStorage()
            )
                .withSelectionPredicate(SelectionPredicates.createSelectAnything<String>())
                .build()
        groupListAdapter.tracker = groupSelectionTracker

        //not show add/remove buttons for friend list from beginning
        binding.authSettings.addFriend.visibility = View.GONE
        binding.authSettings.removeFriend.visibility = View.GONE

        // The value is null when there are no arguments and 0 when the key is missing; either
        // value is passed on to loadAppAuthData.
        val authId = arguments?.getLong("authId")
        Timber.d("authId: $authId")
        viewModel.groupListLiveData.observe(viewLifecycleOwner) {
            // The main layout is made visible when the group list arrives.
            binding.authSettings.mainLayout.visibility = View.VISIBLE
            val selectedGroups = it.filter { f ->
                f.isSelected
            }
            val selectedIds = selectedGroups.map { f -> f.id }

            // The saved selection is marked before submitList so rows bind with their state;
            // earlier selections are never cleared here, so a re-emission only adds ids.
            groupSelectionTracker!!.setItemsSelected(selectedIds, true)

            groupListAdapter.submitList(it)
        }
        viewModel.friendListLiveData.observe(viewLifecycleOwner) {
            val selectedFriends = it.filter { f ->
                f.isSelected
            }
            val selectedIds = selectedFriends.map { f -> f.id }
            // Same as the group list: flagged friends are marked selected before the list is
            // shown.
            friendSelectionTracker!!.setItemsSelected(selectedIds, true)

            friendListAdapter.submitList(it)
        }

        // Loading starts only if an account value is already present; with no account, the view
        // model is never asked for data.
        mainViewModel.accountLiveData.value?.let { viewModel.loadAppAuthData(authId, it, "app") }

        return binding.root

    }

}
