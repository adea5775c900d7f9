package app.data.datasource

import app.attendance.dao.FrequencyDao
import app.attendance.dao.SettingDao
import app.mapper.ExtraMapper
import com.peldato.data.cache.PplusDb

internal class FormCache(db: PplusDb, adapter: ExtraMapper) {
    /**
     * Public so callers can query settings through this DAO directly.
     */
    val formRecordDao: SettingDao = db.settingDao()

    /** The frequencies' DAO; FrequencyRepository lists the active frequencies through it. */
    val frequencyDao: FrequencyDao = db.frequencyDao()
}
