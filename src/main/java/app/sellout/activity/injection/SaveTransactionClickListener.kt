/*
 * Saves the sellout transaction when the dialog's save button is pressed. It fills a header from
 * the view model, the form fields, preferences and the current location, then writes the header
 * and its details to the local database. After that it starts a sync and closes the activity with
 * RESULT_OK. New transactions (id -1) are inserted and read back to get the stored header id,
 * while existing ones are updated and have their details replaced.
 */
package app.sellout.activity.injection

import android.app.Activity
import android.content.DialogInterface
import app.inventory.DateUtils2
import app.location.tracking.LocationTrackerManager
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity
import com.peldato.pplus2.sync.SyncServiceV2
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader

class SaveTransactionClickListener(activity: SelloutTransactionActivity) : DialogInterface.OnClickListener {
    val activity = activity

    override fun onClick(dialog: DialogInterface, which: Int) {
        val activity = activity
        // With no header in the view model, a fresh one is built.
        val header: SelloutTransactionHeader = activity.viewModel.header ?: SelloutTransactionHeader()
        // One UTC timestamp serves as the created, updated and modified time, so they all match.
        val createDate = DateUtils2.formatUtcNow("yyyy-MM-dd HH:mm:ss")
        // A header with an id below 1 counts as new. It gets a millisecond-timestamp transaction
        // number, the user id ("-1" if that is missing) and a creation time. Saved headers keep
        // the values they already have.
        if (header.id < 1) {
            header.transactionNumber = DateUtils2.formatUtcNow("yyyyMMddHHmmssSSS")
            header.userId = activity.preferences.getString("USER_ID") ?: "-1"
            header.createdAt = createDate
        }
        header.transactionDate = activity.transactionDate
        val binding = activity.binding
        header.customerName = binding.etName.text.toString()
        header.phoneNumber = binding.etPhoneNumber.text.toString()
        header.remarks = binding.etRemarks.text.toString()
        header.updatedAt = createDate
        header.modifiedAt = createDate
        header.updatedBy = activity.preferences.getString("USERNAME")
        header.modifiedBy = activity.preferences.getString("USERNAME")
        var address: String? = null
        var latitude = null as Double?
        var longitude = null as Double?
        val location = LocationTrackerManager.getLocation(activity.viewModel.context)
        if (location != null) {
            address = location.address
            latitude = location.latitude
            longitude = location.longitude
        }
        // A store and a transaction type must already be selected; a null here throws.
        header.storeId = activity.viewModel.store!!.id
        header.transactionTypeId = activity.viewModel.transactionType!!.id
        header.status = 6
        header.latitude = latitude
        header.longitude = longitude
        header.address = address
        // Sync status is 0 when the remote id is null or empty, and 6 otherwise.
        header.syncStatus = if (header.remoteId.orEmpty().isEmpty()) 0 else 6
        val id = activity.viewModel.transactionId
        val viewModel = activity.viewModel
        if (id == -1L) {
            viewModel.database.headerDao().insert(header)
            // The inserted header is read back by reference number and owner, so the details can
            // carry its stored id.
            val header2 = viewModel.database.headerDao().find(header.referenceNumber, header.ownerId)
            viewModel.details.forEach {
                it.headerId = header2.id
            }
            viewModel.database.detailDao().insertAll(viewModel.details)
        } else {
            viewModel.database.headerDao().update(header)
            // Old details are deleted before reinserting, so rows removed in the screen do not
            // remain.
            viewModel.database.detailDao().deleteByHeaderId(id)
            viewModel.details.forEach {
                it.headerId = id
            }
            viewModel.database.detailDao().insertAll(viewModel.details)
        }
        // Sync starts only after every database write above has run.
        SyncServiceV2.startSync(activity)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

}
