/*
 * Builds an error report by zipping app data on the IO dispatcher, then pairing the zip with a
 * parameter map of the user's details and any stored database password preferences. If zipping
 * fails, a message is shown and null is returned, so callers only get a report when a file exists.
 */
package app.database.dialogs

import android.preference.PreferenceManager
import com.peldato.pplus2.R
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ErrorReportFileCoroutine internal constructor(
    private val viewModel: ManageDatabaseViewModel,
    private val details: String,
    private val withAttachments: Boolean
) {
    suspend operator fun invoke(): ErrorReport? {
        val file = withContext(Dispatchers.IO) {
            ZipFileCoroutine(viewModel, withAttachments).invoke()
        }
        if (file == null) {
            viewModel.messenger.showMessage(
                viewModel.app.getString(R.string.unable_to_send_error_report)
            )
            return null
        }
        // The two values come from two different preference stores, and either may be missing; a
        // missing value leaves its key out of the map rather than sending it empty.
        val dbPassword = viewModel.preferences.getString("db-pplus2-password")
        val inventoryDbPassword =
            PreferenceManager.getDefaultSharedPreferences(viewModel.app).getString(
                "db-inventory-password", null
            )
        val params = HashMap<String, String>()
        params["details"] = details
        if (dbPassword != null) {
            params["edtr_db"] = dbPassword
        }
        if (inventoryDbPassword != null) {
            params["inventory_db"] = inventoryDbPassword
        }
        return ErrorReport(file, params)
    }
}
