package app.sync.controller

import app.action.ActionType
import app.util4.DialogCallback

/**
 * The end of a forms sync as one result, for callers that wait on it (syncForms): SyncManager
 * reports success through onDismiss(SUCCESS) and failure through onItemSelected(FAIL, message),
 * and both arrive here as true or false.
 */
fun interface SyncResultCallback : DialogCallback {
    fun onResult(result: Any?)

    override fun onDismiss(actionType: ActionType) = onResult(actionType == ActionType.SUCCESS)

    override fun onItemSelected(actionType: ActionType, item: String?) = onResult(actionType == ActionType.SUCCESS)

    // onConfirm carries a downloaded installer to open (FileSaveTask); it ends no sync.
    override fun onConfirm(actionType: ActionType, dataObject: Any?) {}
}
