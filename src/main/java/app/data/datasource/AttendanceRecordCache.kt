/*
 * Exposes the attendance DAO taken from the database, alongside a private PlaceholderMapper.
 */
package app.data.datasource

import app.attendance.dao.AttendanceDaoImpl
import app.mapper.PlaceholderMapper
import com.peldato.data.cache.PplusDb

class AttendanceRecordCache(db: PplusDb, private val adapter: PlaceholderMapper) {
    val attendanceDao: AttendanceDaoImpl = db.attendanceDao()
}
