/*
 * Runs the home screen, where a user imports a file, picks friends, groups and rights (an expiry
 * date and a decrypt count), and then encrypts, exports or shares the file, or invites new friends
 * over WeChat or DingTalk. onCreateView inflates the binding, builds one selection tracker for
 * each list, wires every button to a listener object, and subscribes observers to the fragment's
 * HomeViewModel and to the activity's shared MainViewModel. If the arguments carry a source uri,
 * it starts importing that file at once. Later calls from the listeners land in enCryptFile,
 * addNewFriend, exportFile and fireFetchFriendList. All of these read the binding, so they need
 * onCreateView to have run first.
 */
package com.quarelia.safebox.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.android.dingtalk.share.ddsharemodule.DDShareApiV2
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.quarelia.safebox.R
import com.quarelia.safebox.SafeBoxApplication
import com.quarelia.safebox.ServerSettings
import com.quarelia.safebox.databinding.FragmentHomeBinding
import com.quarelia.safebox.model.AuthRights
import com.quarelia.safebox.ui.main.MainViewModel
import com.quarelia.safebox.wxapi.WXUtils
import com.microsoft.onedrivesdk.picker.Picker
import com.microsoft.onedrivesdk.saver.Saver
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import java.io.File
import java.util.Calendar

/**
 * Hilt injection lets the two view models below be obtained through their delegates.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {
    /**
     * Assigned in onCreateView. Any member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHomeBinding
    /**
     * Scoped to the host activity, so it is shared with other fragments of that activity. It holds
     * the logged-in account used throughout this class.
     */
    val mainViewModel: MainViewModel by activityViewModels()
    val viewModel: HomeViewModel by viewModels()
    /**
     * Null until onCreateView builds it. Its keys are strings, which is why a string
     * StorageStrategy is used.
     */
    var friendSelectionTracker: SelectionTracker<String>? = null
    var groupSelectionTracker: SelectionTracker<String>? = null
    val myCalendar: Calendar = Calendar.getInstance()
    private val ONEDRIVE_APP_ID = "YOUR_ONEDRIVE_APP_ID";
    /**
     * A val without an initializer, so the init block must assign it on every path that does not
     * throw.
     */
    val oneDrivePicker: Picker

    init {
        // The OneDrive SDK rejects an empty app id
        if (TextUtils.isEmpty(ONEDRIVE_APP_ID)) {
            // Throwing here aborts construction, so the fragment cannot be created at all.
            throw IllegalArgumentException("appId")
        }
        oneDrivePicker = Picker(ONEDRIVE_APP_ID)
        // The saver is created but not kept
        Saver(ONEDRIVE_APP_ID)
    }

    /**
     * Registered during construction, because launchers must exist before the fragment is created.
     * Whatever result comes back is ignored, and the host activity is finished.
     */
    val launcherBackPre = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        Timber.w("Back from view, backToPre:")
        activity?.finish()
    }
    /**
     * Each launcher gets its own HomeFragmentResultCallback instance, told apart by the number: 0 for
     * export, 1 for file pick, 2 for share.
     */
    val exportFileResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        HomeFragmentResultCallback(0, this))
    val pickfileResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        HomeFragmentResultCallback(1, this))
    val shareFileResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        HomeFragmentResultCallback(2, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate: $this")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        // A new DingTalk share API is made on each view creation and is handed only to the
        // add-friend listener.
        val mDDShareApi = DDShareApiV2(activity, "YOUR_DINGTALK_APP_KEY", true)
        val friendAdapter = FriendAdapter()
        binding.authSettings.friendList.adapter = friendAdapter
         // The select-anything predicate allows any number of rows to be selected at once.
         friendSelectionTracker = SelectionTracker.Builder(
            "FriendSelection",
            binding.authSettings.friendList,
            MyItemKeyProvider(friendAdapter),
            MyItemDetailsLookup(binding.authSettings.friendList),
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build()
        // The tracker and the adapter are linked in both directions: the tracker reads keys
        // through the adapter, and the adapter holds the tracker.
        friendAdapter.tracker = friendSelectionTracker

        // The group list reuses the FriendAdapter class. Its tracker gets its own id,
        // "GroupSelection", so the two selections are stored apart.
        val groupAdapter = FriendAdapter()
        binding.authSettings.groupList.adapter = groupAdapter
        groupSelectionTracker = SelectionTracker.Builder(
            "GroupSelection",
            binding.authSettings.groupList,
            MyItemKeyProvider(groupAdapter),
            MyItemDetailsLookup(binding.authSettings.groupList),
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build()
        groupAdapter.tracker = groupSelectionTracker
        // With no context, no listener or observer is attached at all. The context is also passed
        // to several observers.
        this.context?.let {
            // One listener class serves many buttons, told apart by a code: 0 decryptStore, 1
            // pickfile, 2 pickdingtalk, 3 pickcloudfile, 4 encryptShare, 5 encryptStore, 6
            // encryptWxshare, 7 openWith.
            binding.pickfile.setOnClickListener(HomeFragmentClickListener(1, this))
            binding.pickdingtalk.setOnClickListener(HomeFragmentClickListener(2, this))
            binding.pickcloudfile.setOnClickListener(HomeFragmentClickListener(3, this))
            binding.authSettings.addFriend.setOnClickListener(AddFriendClickListener(this, mDDShareApi))


            binding.authSettings.removeFriend.setOnClickListener( RemoveFriendsClickListener(this))


            binding.encryptShare.setOnClickListener(HomeFragmentClickListener(4, this))
            binding.encryptStore.setOnClickListener(HomeFragmentClickListener(5, this))
            binding.encryptWxshare.setOnClickListener(HomeFragmentClickListener(6, this))
            binding.openWith.setOnClickListener(HomeFragmentClickListener(7, this))
            val dateSetListener = DateSetListener(this)
            binding.authSettings.expiredDate.setOnClickListener(DatePickerClickListener(this, it, dateSetListener))
            binding.decryptStore.setOnClickListener(HomeFragmentClickListener(0, this))
            viewModel.importedResult.removeObservers(viewLifecycleOwner)
            viewModel.generateSharedFileResult.removeObservers(viewLifecycleOwner)
            viewModel.xcryptResult.removeObservers(viewLifecycleOwner)
            // postValue is asynchronous, so observers see false only after the main thread handles
            // the posted value.
            viewModel.isPickFile.postValue(false)

            mainViewModel.accountLiveData.observe(viewLifecycleOwner,HomeFragmentAccountObserver(this))

            viewModel.importedResult.observe(viewLifecycleOwner, HomeFragmentImportedResultObserver(this, binding, it))
            viewModel.generateSharedFileResult.observe(viewLifecycleOwner, HomeFragmentGenSharedFileObserver(this, it))
            viewModel.xcryptResult.observe(viewLifecycleOwner, XCryptResultObserver(this, it))
            viewModel.groupListLiveData.observe(viewLifecycleOwner, GroupListObserver(binding, groupAdapter))
            viewModel.friendListLiveData.observe(viewLifecycleOwner, FriendListObserver(friendAdapter))
            viewModel.outputWorkInfos.observe(viewLifecycleOwner, WorkInfosObserver(this))
        }

        // The import starts only when a srcUri argument exists. Because onDestroyView clears the
        // arguments, recreating the view does not import the same uri a second time.
        val data: Uri? = arguments?.getParcelable("srcUri")
        val mimeType: String? = arguments?.getString("mimeType")
        if (data != null) {
            viewModel.executeImportFileTask(data, mimeType)
        }
        Timber.d("HomeFragment onCreateView:$this, srcUri:$data")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the arguments here is what keeps onCreateView from importing srcUri again.
        arguments?.clear()
        Timber.d("onDestroyView: $this")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated: $this")
    }

    // Sends an invitation to add a friend through WeChat or DingTalk, depending on the login type
    fun addNewFriend(iddShareApi: IDDShareApi) {
        // With no account logged in, nothing is sent; only an error is logged.
        val account = mainViewModel.accountLiveData.value
        if (account != null) {
            val sharedPreferences = SafeBoxApplication.getContext().getSharedPreferences("safebox", Context.MODE_PRIVATE)
            // A missing preference counts as "wechat". Any value other than "wechat" or "dingtalk"
            // only logs an error.
            val authType = sharedPreferences.getString("auth_type", "wechat")
            if (authType == "wechat") {
                val unionId = account.wxunionId
                val nickName = account.wxnickName
                val componentContext = requireContext()
                val iwxapi = SafeBoxApplication.getIWXAPI()
                val miniProgramObject = WXMiniProgramObject()
                miniProgramObject.webpageUrl = "http://www.qq.com"
                miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID"
                // The query parameters inviterid and invitername carry the account's WeChat union
                // id and nickname, joined in as they are.
                miniProgramObject.path = "pages/index/index?inviterid=" + unionId + "&invitername=" + nickName
                miniProgramObject.withShareTicket = true
                val message = WXMediaMessage(miniProgramObject)
                message.title = "\u70b9\u51fb\u6dfb\u52a0\u6570\u5b9d\u597d\u53cb\u6216\u7fa4"
                message.description = "\u6587\u4ef6\u52a0\u5bc6\u5206\u4eab"
                // The launcher icon is decoded and then scaled to 60 by 80 pixels. The source is
                // recycled only after the scaled copy exists.
                val bitmap = BitmapFactory.decodeResource(componentContext.resources, R.drawable.ic_launcher)
                val thumbBitmap = Bitmap.createScaledBitmap(bitmap, 60, 80, true)
                bitmap.recycle()
                message.setThumbImage(thumbBitmap)
                val req = SendMessageToWX.Req()
                req.transaction = WXUtils.buildTransaction("miniProgram")
                req.message = message
                // WXSceneSession sends the card to a chat session chosen by the user.
                req.scene = SendMessageToWX.Req.WXSceneSession
                iwxapi.sendReq(req)
            } else if (authType == "dingtalk") {
                val unionId = account.dtunionId
                Timber.d("sendAddFriendLinkToDingTalk")
                val webpageMessage = DDWebpageMessage()
                // The redirect_uri points to the server's addDTRelation path, followed by this
                // user's DingTalk union id.
                webpageMessage.mUrl = "https://oapi.dingtalk.com/connect/oauth2/sns_authorize?appid=YOUR_DINGTALK_LOGIN_APP_ID&response_type=code&scope=snsapi_auth&state=STATE&redirect_uri=" +
                        (ServerSettings.apiBaseUrl + "addDTRelation/" + unionId)
                Timber.d("DingTalk addFriend Link:" + webpageMessage.mUrl)
                val mediaMessage = DDMediaMessage()
                mediaMessage.mMediaObject = webpageMessage
                mediaMessage.mTitle = "\u6dfb\u52a0\u597d\u53cb"
                mediaMessage.mContent = null
                mediaMessage.mThumbUrl = "http://images.example/thumb.png"
                val req = SendMessageToDD.Req()
                req.mMediaMessage = mediaMessage
                iddShareApi.sendReq(req)
            } else {
                Timber.e("Not supported authType: $authType")
            }
        } else {
            Timber.e("Account not login")
        }
    }

    // Starts encrypting the imported file for the selected friends and groups
    fun enCryptFile(isShare: Boolean, isWxShare: Boolean) {
        // Keys from both trackers go into one list, so friend ids and group ids are not told apart
        // downstream.
        val friendIds = ArrayList<String>()
        friendSelectionTracker?.selection?.let {
            for (key in it) {
                friendIds.add(key)
            }
        }
        groupSelectionTracker?.selection?.let {
            for (key in it) {
                friendIds.add(key)
            }
        }
        // An empty field gives 0, and "3" gives 3. Text that is not an integer makes parseInt
        // throw NumberFormatException.
        val decryptCounts = if (binding.authSettings.decryptCounts.text.toString().isEmpty()) {
            0
        } else {
            Integer.parseInt(binding.authSettings.decryptCounts.text.toString())
        }
        // With nothing selected the list becomes ["ANY"]. Otherwise the sender's own friendId is
        // appended, so selecting a and b gives [a, b, own], or just [a, b] if no account is
        // present.
        if (friendIds.size <= 0) {
            friendIds.add("ANY")
        } else {
            mainViewModel.accountLiveData.value?.let {
                friendIds.add(it.friendId)
            }
        }
        val expiredDateText = binding.authSettings.expiredDate.text.toString()
        // Expiry text equal to the decrypt_ulimit string means no limit and is passed on as an
        // empty string.
        val expiredDate = if (expiredDateText == getString(R.string.decrypt_ulimit)) "" else expiredDateText
        val result = viewModel.importedResult.value
        // Only an ImportedResult.OK lets encryption proceed; any other state shows the
        // file-not-set toast.
        if (result is ImportedResult.OK) {
            // isWxShare wins over isShare. So (isShare, isWxShare) = (false, false) gives
            // "export", (true, false) gives "common_share", and either value with true gives
            // "wechat_share".
            val followAction = if (isWxShare) {
                "wechat_share"
            } else if (!isShare) {
                "export"
            } else {
                "common_share"
            }
            // When the default box is checked, the rights are saved under the original uri before
            // the task starts. This is skipped if no account is present.
            if (binding.asDefaultAuth.isChecked) {
                val authRights = AuthRights(expiredDate, decryptCounts)
                mainViewModel.accountLiveData.value?.let {
                    viewModel.saveAuthSetting(result.originalUri, friendIds, it, followAction, authRights)
                }
            }
            viewModel.startEncryptFileTask(result.importedFile, result.isUds, friendIds, expiredDate, decryptCounts, followAction)
        } else {
            Timber.w("No file is picked, result:$result")
            Toast.makeText(activity, getString(R.string.error_file_not_set), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Only the file name and the four share, store and open actions are toggled. The pick buttons
     * and decryptStore stay as they are.
     */
    fun enableOperations(enable: Boolean) {
        binding.pickFileName.visibility = if (enable) View.VISIBLE else View.GONE
        binding.encryptShare.isEnabled = enable
        binding.encryptStore.isEnabled = enable
        binding.encryptWxshare.isEnabled = enable
        binding.openWith.isEnabled = enable
    }

    // Lets the user pick where to save the file
    fun exportFile(file: File) {
        // The file is kept in the view model because the document picker hands back only a
        // destination. postValue delivers it asynchronously.
        viewModel.exportedFile.postValue(file)
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Any MIME type is allowed, and EXTRA_TITLE offers the file's own name as the suggested
        // document name.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_TITLE, file.name)
        exportFileResultLauncher.launch(intent)
    }

    // Only fetches the friend list while the main layout is hidden
    fun fireFetchFriendList() {
        // When the layout is hidden but no account is present, nothing is fetched and nothing is
        // logged.
        if (binding.mainLayout.visibility == View.GONE) {
            mainViewModel.accountLiveData.value?.let {
                viewModel.fetchFriendList(it)
            }
        } else {
            Timber.d("mainView is visible, not fetchFriendList")
        }
    }

}
