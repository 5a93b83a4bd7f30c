package com.quarelia.safebox.ui.home

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import timber.log.Timber

// id selects which launcher of HomeFragment this callback serves
class HomeFragmentResultCallback<O>(private val id: Int, private val capture: Any) : ActivityResultCallback<O> {
    /**
     * Every branch casts the result to ActivityResult and capture to HomeFragment; other types
     * throw.
     */
    override fun onActivityResult(result: O)  {
        if (id == 0) {
            result as ActivityResult
            val data: Intent? = result.data
            var exportFile = data?.data
            if(result.resultCode == Activity.RESULT_OK && data != null &&  exportFile != null){
                Timber.d("exportFileResultLauncher, Type: ${data.type}, Uri: ${exportFile.toString()}")
                // The export target comes from the view model; with none pending, the chosen Uri
                // is dropped.
                val exportedFile = (capture as HomeFragment).viewModel.exportedFile.value
                if(exportedFile != null){
                    (capture as HomeFragment).viewModel.executeExportFileTask(exportedFile, exportFile)
                }
            }else{
                Timber.w("exportFileResultLauncher, result intent[$data] is null or resultCode[${result.resultCode}] is not OK")
            }
        } else if (id == 1) {
            result as ActivityResult
            val data: Intent? = result.data
            (capture as HomeFragment).enableOperations(false)
            if(result.resultCode == Activity.RESULT_OK && data != null){
                (capture as HomeFragment).viewModel.isPickFile.postValue(true)
                val type = data.type
                var exportFile = data.data
                if(exportFile != null){
                    Timber.d("pickfileResultLauncher, Type: ${data.type}, Uri: ${exportFile.toString()}")
                    (capture as HomeFragment).viewModel.executeImportFileTask(exportFile,type)
                }
            }else {
                Timber.w("pickfileResultLauncher, result intent[$data] is null or resultCode[${result.resultCode}] is not OK")
            }
        } else if (id == 2) {
            result as ActivityResult
            Timber.w("exportFileResultLauncher, result intent[$result], resultCode[${result.resultCode}]")
            // Only a non-OK return triggers a friend list refetch.
            if (result.resultCode != Activity.RESULT_OK) {
                (capture as HomeFragment).fireFetchFriendList()
            }
        }
    }
}
