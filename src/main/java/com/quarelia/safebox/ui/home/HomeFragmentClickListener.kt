/*
 * Runs one of several home-screen actions on a click, picked by the integer actionId fixed at
 * construction. Actions 0 and 7 read the view model's current importedResult and either ask the
 * view model to decrypt the file or post a share request. Actions 4 to 6 hand off to
 * fragment.enCryptFile. Actions 1 to 3 empty the decryptCounts field and then open a file picker:
 * the system document picker through fragment.pickfileResultLauncher, or the OneDrive picker,
 * whose result goes back to the activity. The fragment's viewModel, binding, launcher and
 * oneDrivePicker must all be ready before a click arrives.
 */
package com.quarelia.safebox.ui.home

import android.content.Intent
import android.provider.DocumentsContract
import android.view.View
import android.widget.Toast
import androidx.core.net.toUri
import com.quarelia.safebox.misc.Utils
import com.microsoft.onedrivesdk.picker.LinkType
import timber.log.Timber

internal class HomeFragmentClickListener(private val actionId: Int, private val fragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // The result is read at click time, so a click before any import has produced a
                // value (null) does nothing, and a result that is not OK is only logged.
                val r = fragment.viewModel.importedResult.value
                if (r != null) {
                    if (r is ImportedResult.OK) {
                        // Decryptable (isUds) files are decrypted and exported, and the original is
                        // kept. Other files are shared as they are, without granting
                        // URI permission.
                        if (r.isUds) {
                            fragment.viewModel.decryptFile(r.importedFile, isExport = true, isBackToPre = false)
                        } else {
                            // postValue delivers the ShareFile to observers on a later main-thread
                            // pass, not during this click.
                            fragment.viewModel.generateSharedFileResult.postValue(
                                GenSharedFileResult.ShareFile(
                                    r.importedFile, isBackToPre = false
                                )
                            )
                        }
                    } else {
                        Timber.w("Ignore importedResult: $r")
                    }
                }
            }
            // Actions 4 to 6 differ only in their flags: 4 shares, 5 exports, 6 sends to WeChat.
            4 -> fragment.enCryptFile(isShare = true, isWxShare = false)
            5 -> fragment.enCryptFile(isShare = false, isWxShare = false)
            6 -> fragment.enCryptFile(isShare = true, isWxShare = true)
            // Same as action 0, except the decrypted file is opened instead of exported.
            7 -> {
                val r = fragment.viewModel.importedResult.value
                if (r != null) {
                    if (r is ImportedResult.OK) {
                        if (r.isUds) {
                            // This is the only line that differs from action 0: isExport is false
                            // here.
                            fragment.viewModel.decryptFile(r.importedFile, isExport = false, isBackToPre = false)
                        } else {
                            fragment.viewModel.generateSharedFileResult.postValue(
                                GenSharedFileResult.ShareFile(
                                    r.importedFile, isBackToPre = false
                                )
                            )
                        }
                    } else {
                        Timber.w("Ignore importedResult: $r")
                    }
                }
            }
            1 -> {
                // Actions 1, 2 and 3 all empty decryptCounts before picking, so any text entered
                // earlier is discarded even if the user cancels the picker.
                fragment.binding.authSettings.decryptCounts.setText("")
                // EXTRA_INITIAL_URI starts the system document picker at the root of primary
                // shared storage. The SHOW_ADVANCED extra is passed as a raw string key.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .putExtra(
                        DocumentsContract.EXTRA_INITIAL_URI,
                        "content://com.android.externalstorage.documents/document/primary%3A".toUri()
                    ).putExtra("android.content.extra.SHOW_ADVANCED", true)
                intent.type = "*/*"
                // The picked document reaches the callback registered with pickfileResultLauncher
                // in the fragment. No launch options are passed.
                fragment.pickfileResultLauncher.launch(intent, null)
            }
            2 -> {
                fragment.binding.authSettings.decryptCounts.setText("")
                // This is the same as action 1 except that the picker starts in a named folder
                // under primary storage.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .putExtra(
                        DocumentsContract.EXTRA_INITIAL_URI,
                        "content://com.android.externalstorage.documents/document/primary%3ADingTalk".toUri()
                    ).putExtra("android.content.extra.SHOW_ADVANCED", true)
                intent.type = "*/*"
                fragment.pickfileResultLauncher.launch(intent, null)
            }
            3 -> {
                fragment.binding.authSettings.decryptCounts.setText("")
                val picker = fragment.oneDrivePicker
                // The fragment must be attached when clicked, or the !! throws.
                val activity = fragment.activity!!
                val intent = Intent()
                intent.action = "onedrive.intent.action.PICKER"
                intent.addCategory("android.intent.category.DEFAULT")
                intent.putExtra("appId", picker.mAppId)
                intent.putExtra("version", 2)
                val openAppStore = Intent(Intent.ACTION_VIEW)
                openAppStore.data =
                    String.format("market://details?id=%s", "com.microsoft.skydrive").toUri()
                val openAmazonStore = Intent(Intent.ACTION_VIEW)
                openAmazonStore.data =
                    String.format("amzn://apps/android?p=%s", "com.microsoft.skydrive").toUri()
                // Tried in order: the OneDrive picker, then each store page, then a toast when no
                // intent passes Utils.isIntentAvailable.
                if (Utils.isIntentAvailable(activity, intent)) {
                    // The link type is sent as the enum's toString() text. It is added only after
                    // the picker intent is known to resolve.
                    intent.putExtra("linkType", LinkType.DownloadLink.toString())
                    // The result goes to the activity's onActivityResult under request code 61680,
                    // not to this fragment's launcher, so the handling there must match this code.
                    activity.startActivityForResult(intent, 61680)
                } else if (Utils.isIntentAvailable(activity, openAppStore)) {
                    activity.startActivity(openAppStore)
                } else if (Utils.isIntentAvailable(activity, openAmazonStore)) {
                    activity.startActivity(openAmazonStore)
                } else {
                    // The toast is shown only when neither the picker nor either store link
                    // resolves, and nothing else happens.
                    Toast.makeText(activity, "Unable to start the OneDrive picker or device market place", Toast.LENGTH_LONG)
                        .show()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
