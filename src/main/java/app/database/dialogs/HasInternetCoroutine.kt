/*
 * Reports whether the app has internet access by passing the application context to AppUtils.
 */
package app.database.dialogs

import app.util.helpers.AppUtils
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel

class HasInternetCoroutine internal constructor(private val viewModel: ManageDatabaseViewModel) {
    suspend operator fun invoke(): Boolean {
        return AppUtils.hasInternetAccess(viewModel.app)
    }
}
