/*
 * Saves the OSA transaction when its confirming dialog button is pressed. It loads the header by
 * the activity's id and stamps it with the current location, the next status, the user names and
 * the time. It writes the header back through the repository, then closes the dialog and shows a
 * saved message on the list.
 */
package app.inventory.listeners

import android.content.DialogInterface
import app.location.tracking.LocationTrackerManager
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader
import app.util.helpers.AppUtils

class SaveTransactionClickListener(private val activity: OsaTransactionActivityV2) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val viewModel = activity.viewModel
        val transactionId = activity.headerId
        // This timestamp goes into deviceCreatedDatetime on every save; deviceModifiedDatetime is
        // not touched here.
        val date = viewModel.clock.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss")
        val header: TransactionOsaHeader =
            viewModel.repository.getHeader(transactionId)
        var lat: Double?
        var lng: Double?
        var locationString: String? = null
        val location =
            LocationTrackerManager.getLocation(
                viewModel.context
            )
        // Without a location fix, latitude, longitude and address all become null and overwrite
        // any start location the header held.
        if (location != null) {
            lat = location.latitude
            lng = location.longitude
            locationString = location.address
        } else {
            lng = null
            lat = null
        }

        header.startLatitude = lat
        header.startLongitude = lng
        header.startLocation = locationString

        // Status moves 1 to 2, and 5 or 3 to 6; any other status is saved unchanged.
        if (header.status == 1) {
            header.status = 2
        } else if (header.status == 5 || header.status == 3) {
            header.status = 6
        }
        // createdBy and updatedBy both come from USERNAME, so OsaHeaderDetailsObserver sees them
        // equal and hides the modified fields; a missing key gives an empty string for both.
        header.createdBy = viewModel.preferences.getString(
            "USERNAME",
            ""
        )
        header.deviceCreatedDatetime = date
        header.updatedBy = viewModel.preferences.getString(
            "USERNAME",
            ""
        )
        header.modifiedBy = viewModel.preferences.getString(
            "USER_FULL_NAME",
            ""
        )
        viewModel.repository.insertHeader(header)
        dialog!!.dismiss()
        AppUtils.showSnackbar(activity.binding.rvOsaList, R.string.transaction_saved)
    }
}
