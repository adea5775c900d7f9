/*
 * Holds a mapper and the database's cache DAO, and declares no methods.
 */
package app.data.datasource

import app.attendance.dao.CacheDao
import app.mapper.ItemMapper
import com.peldato.data.cache.PplusDb

internal class AttendanceActivityLog(
    db: PplusDb,
    private val adapter: ItemMapper,
) {
    private val activityLogDao: CacheDao = db.cacheDao()
}
