/*
 * Dispatches activity results for HomeFragment by id. Id 0 passes the chosen export destination to
 * the export task, 1 imports a picked file, and 2 refetches the friend list when the launched
 * activity did not return OK. Other ids are ignored.
 */
package com.quarelia.safebox.ui.home

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import timber.log.Timber

// id selects which launcher of HomeFragment this callback serves
class HomeFragmentResultCallback(private val id: Int, private val fragment: HomeFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult)  {
        if (id == 0) {
            val data: Intent? = result.data
            var exportFile = data?.data
            if(result.resultCode == Activity.RESULT_OK && data != null &&  exportFile != null){
                Timber.d("exportFileResultLauncher, Type: ${data.type}, Uri: ${exportFile.toString()}")
                val exportedFile = fragment.viewModel.exportedFile.value
                if(exportedFile != null){
                    // Export goes ahead only while the view model still holds the file to export;
                    // otherwise the chosen destination is dropped.
                    fragment.viewModel.executeExportFileTask(exportedFile, exportFile)
                }
            }else{
                Timber.w("exportFileResultLauncher, result intent[$data] is null or resultCode[${result.resultCode}] is not OK")
            }
        } else if (id == 1) {
            val data: Intent? = result.data
            // Operations are disabled before the result is checked; the import-result observer
            // re-enables them on a successful import.
            fragment.enableOperations(false)
            if(result.resultCode == Activity.RESULT_OK && data != null){
                // Setting isPickFile tells the import-result observer not to auto-decrypt or
                // auto-encrypt a file the user chose.
                fragment.viewModel.isPickFile.postValue(true)
                val type = data.type
                var pickedFile = data.data
                if(pickedFile != null){
                    Timber.d("pickfileResultLauncher, Type: ${data.type}, Uri: ${pickedFile.toString()}")
                    fragment.viewModel.executeImportFileTask(pickedFile,type)
                }
            }else {
                Timber.w("pickfileResultLauncher, result intent[$data] is null or resultCode[${result.resultCode}] is not OK")
            }
        } else if (id == 2) {
            Timber.w("exportFileResultLauncher, result intent[$result], resultCode[${result.resultCode}]")
            if (result.resultCode != Activity.RESULT_OK) {
                fragment.fireFetchFriendList()
            }
        }
    }
}
