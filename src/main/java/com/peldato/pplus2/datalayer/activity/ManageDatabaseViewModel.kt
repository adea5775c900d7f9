package com.peldato.pplus2.datalayer.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.database.dialogs.ErrorReportJobCoroutine
import app.port.TimeProvider
import app.preferences.PreferenceStore
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.peldato.data.cache.PplusDb
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View model of the utilities screen: it builds and uploads the error report and reports its
 * progress and outcome to the screen.
 */
class ManageDatabaseViewModel(
    val app: Application,
    val pplusDb: PplusDb,
    val inventoryDb: InventoryModuleDatabase,
    val preferences: PreferenceStore,
    val clock: TimeProvider
) : AndroidViewModel(app) {

    /** Message for the user; the screen shows it once and sets it back to null. */
    @JvmField
    val statusLiveData = MutableLiveData<String?>()

    /** The running error-report job, or null when none runs (closes the uploading dialog). */
    @JvmField
    val uploadProgress = MutableLiveData<Job?>()

    @JvmField
    var transferUtility: TransferUtility? = null
    @JvmField
    var transferObserver: TransferObserver? = null

    val messenger = StatusMessenger()

    inner class StatusMessenger {
        // Called from IO threads, so the value is posted.
        fun showMessage(message: String) {
            statusLiveData.postValue(message)
            finish()
        }
    }

    fun sendErrorReport(details: String, withAttachments: Boolean) {
        uploadProgress.value = viewModelScope.launch {
            ErrorReportJobCoroutine(viewModel = this@ManageDatabaseViewModel, details = details, withAttachments = withAttachments).invoke()
        }
    }

    /** The upload ended: the uploading dialog closes. */
    fun finish() {
        uploadProgress.postValue(null)
    }

    /** The user cancelled the upload: forget the transfer and close the dialog. */
    fun resetState() {
        transferObserver = null
        uploadProgress.value = null
    }
}
