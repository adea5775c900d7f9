/*
 * Converts a StoreVisitEntity to a StoreVisit, turning a null name, timestamp or agenda into an
 * empty string and deriving its AttendanceStatus.
 */
package app.mapper

import app.attendance.model.StoreVisit
import app.model.AttendanceStatus
import app.timekeeping.model.StoreVisitEntity

class StoreVisitMapper {

	fun map(storeVisit: StoreVisitEntity) = with(storeVisit) {
		StoreVisit(
			id = id,
			storeId = storeId,
			storeName = storeName ?: "",
			timestamp = timestamp ?: "",
			agenda = agenda ?: "",
			cancelRemarks = cancelRemarks,
			state = when {
				// The first matching branch wins, so a cancelled and attended visit gives
				// DEVIATION, and no match gives a null state.
				cancelled && !attended -> AttendanceStatus.CANCELLED
				(cancelled && attended) || (!hasExit() && attended) -> AttendanceStatus.DEVIATION
				hasExit() && !attended && !missed -> AttendanceStatus.OPEN
				hasExit() && attended -> AttendanceStatus.ATTENDED
				missed -> AttendanceStatus.MISSED
				else -> null
			}
		)
	}
}
