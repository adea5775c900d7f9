/*
 * Decides whether the user must change their password. It returns false when the sync repository
 * reports fewer than 62 days since the last change, or when the CHANGE_PASSWORD_DAYS setting is
 * zero or below. Otherwise it compares the time since the last recorded change with that setting.
 */
package app.attendance.usecase

import app.port.SyncRepository
import app.port.TimeProvider
import app.repository.MessageCacheHolder
import app.repository.ThreadCacheHolder
import app.util.helpers.AppUtils
import java.util.concurrent.TimeUnit

class ChangePasswordRequiredUseCase(
    private val syncRepository: SyncRepository,
    private val settingRepository: ThreadCacheHolder,
    private val userRepository: MessageCacheHolder,
    private val timeProvider: TimeProvider,
) {

    suspend fun isChangePasswordRequired(): Boolean {
        if (syncRepository.getDaysSinceChange() < 62) return false
        val periodDays = settingRepository.cache.formRecordDao.getIntSetting("CHANGE_PASSWORD_DAYS", 0)
        if (periodDays <= 0) return false
        // Falls back to the latest recorded password change transaction
        val lastChangedDate = userRepository.cache.dao.getLastChangePassword() ?: userRepository.cache.dao.getLastChangePasswordDate()
        val lastChanged = lastChangedDate?.let { AppUtils.parseDate(it, "yyyy-MM-dd HH:mm:ss") }
        // If no date is stored, or parsing gives null, a change is required.
        if (lastChanged == null) return true
        // The comparison is strict. With periodDays 90, exactly 90 days elapsed returns false, and
        // one millisecond more returns true.
        return timeProvider.getCurrentTime().date.time - lastChanged.time > TimeUnit.DAYS.toMillis(periodDays.toLong())
    }

}
