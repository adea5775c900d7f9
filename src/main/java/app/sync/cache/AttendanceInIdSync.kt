/*
 * Downloads attendance-in records page by page and saves them with local ids. saveResponse reads
 * every local/host id pair from txn_attendance_in. It then rewrites both dates and the id of each
 * downloaded record, and passes the list to the attendance DAO.
 */
package app.sync.cache

import android.content.Context
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import app.attendance.entry.AttendanceRecord
import app.timekeeping.model.IdPair
import app.sync.services.ApiProvider
import app.sync.download.base.PagedSyncTask

class AttendanceInIdSync(
    context: Context,
    db: PplusDb,
    authToken: String,
    version: Long,
    sponsoredAccess: Int,
    page: Int
) : PagedSyncTask<GetResponse<AttendanceRecord>>(
    context,
    db,
    authToken,
    version,
    sponsoredAccess,
    page
) {
    override fun fetchPage(page: Int) =
        ApiProvider.getInstance(context).getSyncApi()
            .getAttendanceIn(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<AttendanceRecord>?) {
        response?.data?.let { data ->
            // Local/host id pairs of all stored attendance-in rows
            val query = RoomSQLiteQuery.acquire("SELECT id AS local_id, host_id FROM txn_attendance_in", 0)
            db.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(db, query, false, null)
            val idPairList: ArrayList<IdPair>
            try {
                val localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_id")
                val hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id")
                idPairList = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    idPairList.add(IdPair(cursor.getLong(localIdIndex), cursor.getLong(hostIdIndex)))
                }
            } finally {
                // The cursor is closed and the query returned to Room's pool even when a column
                // lookup throws.
                cursor.close()
                query.release()
            }
            data.forEach {
                // A date that parses with the server pattern is rewritten in the ISO-style pattern
                // with a literal Z; when parsing gives null, the original text is kept.
                it.createdDate = AppUtils.parseDate(it.createdDate, "yyyy-MM-dd HH:mm:ss")?.let { d ->
                    AppUtils.formatDate(d, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                } ?: it.createdDate
                it.modifiedDate = AppUtils.parseDate(it.modifiedDate, "yyyy-MM-dd HH:mm:ss")?.let { d ->
                    AppUtils.formatDate(d, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                } ?: it.modifiedDate
                // Linear search per record: host id 42 stored with local id 7 gives id 7, and an
                // unknown host id gives 0. With duplicate host ids, the first row read wins.
                it.id = idPairList.find { it1 -> it1.hostId == it.hostId }?.localId ?: 0
            }
            db.attendanceDao().saveRecords(data)
        }
    }
}
