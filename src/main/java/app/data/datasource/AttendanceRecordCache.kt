package app.data.datasource

import app.attendance.dao.EntityMarker
import app.mapper.PlaceholderMapper
import com.peldato.data.cache.PplusDb

internal class AttendanceRecordCache(db: PplusDb, private val adapter: PlaceholderMapper) {
    /**
     * The DAO is fetched once at construction and reused.
     */
    private val recordDao: EntityMarker = db.entityMarker()
}
