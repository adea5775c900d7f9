package app.mapper

import app.attendance.model.AttendanceActivity
import app.timekeeping.model.ActivityEntity

class ItemMapper {

	fun map(item: ActivityEntity) = with (item) {
		// Only 1 maps to true for activityRequired and isFinalized; any other value maps to false.
		AttendanceActivity(
			activityId = activityId,
			activityName = activityName,
			activityCode = activityCode,
			activityRequired = activityRequired == 1,
			activityOrder = activityOrder,
			finalStatus = finalStatus,
			transactionId = transactionId,
			isFinalized = isFinalized == 1,
			transactionStatus = transactionStatus,
			frequencyId = frequencyId
		)
	}
}
