/*
 * Applies an import result to the home screen. On success it shows the file name, clears the
 * default-auth checkbox, enables decryption only for isUds files and re-enables operations. An
 * import that was not a user pick and is not yet handled continues on its own: isUds files are
 * decrypted and others are auto-encrypted with the current account.
 */
package com.quarelia.safebox.ui.home

import com.quarelia.safebox.misc.showToastError
import android.content.Context
import androidx.lifecycle.Observer
import com.quarelia.safebox.R
import com.quarelia.safebox.databinding.FragmentHomeBinding
import timber.log.Timber

class HomeFragmentImportedResultObserver(private val fragment: HomeFragment, private val binding: FragmentHomeBinding, private val context: Context) : Observer<ImportedResult?> {
    override fun onChanged(importedResult: ImportedResult?) {

        // null falls through to the last branch.
        if(importedResult is ImportedResult.OK){
            binding.pickFileName.text = importedResult.importedFile.name
            binding.asDefaultAuth.isChecked = false
            binding.decryptStore.isEnabled = importedResult.isUds

            Timber.d("${fragment} -- Handle ImportedResult: $importedResult, isHandled:${importedResult.isHandled}")
            fragment.enableOperations(true)

            // A missing isPickFile value counts as false, so the automatic decrypt or encrypt path
            // runs.
            val isPickFile = fragment.viewModel.isPickFile.value ?: false
            if(!isPickFile){
                if(importedResult.isUds){
                    if(!importedResult.isHandled){
                        Timber.d("Ignore ImportedResult: $importedResult, because it handled")
                        fragment.viewModel.decryptFile(importedResult.importedFile, false, true)
                    }
                } else {
                    if(!importedResult.isHandled){
                        Timber.d("Ignore autoEncrypt because handled result: $importedResult")
                        val accountVal = fragment.mainViewModel.accountLiveData.value
                        // With no current account, auto-encryption is skipped without notice, yet
                        // the result is still marked handled below.
                        if(accountVal != null){
                            fragment.viewModel.autoEncrypt(
                                importedResult.originalUri,
                                importedResult.mimeType,
                                accountVal,
                                importedResult.importedFile
                            )
                        }
                    }
                }
            }else {
                Timber.d("This is user pickfile")
            }
            // Marking the result handled stops a redelivered result from decrypting or encrypting
            // the same file again.
            importedResult.isHandled = true
        }
        else if(importedResult is ImportedResult.Failed){
            showToastError(context, R.string.can_not_open_file)
        } else {
            Timber.w("Ignore importedResult: $importedResult")
        }
    }
}
