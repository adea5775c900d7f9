/*
 * Exposes the database's timetable DAO as statusDao, together with a public StoreVisitMapper.
 */
package app.data.datasource

import app.attendance.dao.TimetableDao
import app.mapper.StoreVisitMapper
import com.peldato.data.cache.PplusDb

internal class UserStatusCache(database: PplusDb, val adapter: StoreVisitMapper) {
    val statusDao: TimetableDao = database.timetableDao()
}
