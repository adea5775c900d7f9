/*
 * Fills each unsent-data holder from the repository on the k0_2.b_4 context, in a fixed sequence.
 * It then calls refreshSummary and finally fills the not-carried holder from notCarriedSource.
 */
package app.dashboard.factory

import com.peldato.pplus2.dashboard.viewmodel.DashboardViewModel
import d0.a.k0_2
import kotlinx.coroutines.withContext

suspend fun DashboardViewModel.reloadData() = withContext(k0_2.b_4) {
    attendanceData.j(repository.unsentAttendance())
    formsData.j(repository.unsentForms())
    inventoryData.j(repository.unsentInventory())
    itinerariesData.j(repository.unsentItineraries())
    storesData.j(repository.unsentStores())
    refreshSummary()
    notCarriedData.j(notCarriedSource.notCarriedInventory())
}
