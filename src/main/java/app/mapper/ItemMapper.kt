package app.mapper

import app.attendance.model.AttendanceActivity
import app.timekeeping.model.ActivityEntity

class ItemMapper {

	fun map(item: ActivityEntity) = with (item) {
		// Only 1 maps to true for both required flags; any other value maps to false.
		AttendanceActivity(
			id = id,
			description = description,
			minDuration = minDuration,
			requirePhoto = photoRequired == 1,
			additionalInfo = additionalInfo,
			additionalInfoEntryType = additionalInfoEntryType,
			additionalInfoLable = additionalInfoLabel,
			additionalInfoRequired = additionalInfoRequired ==1,
			maxDuration = maxDuration,
			name = name
		)
	}
}
