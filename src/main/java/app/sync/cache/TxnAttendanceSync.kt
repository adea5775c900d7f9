/*
 * Downloads attachment file records page by page and stores them with entryId changed from a
 * server host id to a local row id. For each record, saveResponse matches tableId against the ids
 * the attachment DAO gives for three table names. It looks the host id up in that table through
 * findLocalIdByHostId, resets code, rewrites both dates and collects the record. All collected
 * records go to the DAO in one insert call.
 */
package app.sync.cache

import android.content.Context
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import app.attendance.entry.AttendanceFile
import app.sync.services.ApiProvider
import app.sync.download.base.PagedSyncTask

class TxnAttendanceSync(
    context: Context,
    db: PplusDb,
    authToken: String,
    version: Long,
    sponsoredAccess: Int,
    page: Int
) : PagedSyncTask<GetResponse<AttendanceFile>>(
    context,
    db,
    authToken,
    version,
    sponsoredAccess,
    page
) {

    override fun fetchPage(page: Int) =
        ApiProvider.getInstance(context).getSyncApi()
            .getAttachFiles(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<AttendanceFile>?) {
        response?.data?.let { data ->
            val dataBase = db.attachmentDao()
            val updatedList = arrayListOf<AttendanceFile>()
            data.forEach {
                    // Branches are checked in order, so findIdByName can run up to three times per
                    // record; a tableId matching none leaves entryId holding the host id.
                    when (it.tableId.toLong()) {
                        dataBase.findIdByName("txn_attendance_in") -> it.entryId = findLocalIdByHostId("SELECT id FROM txn_attendance_in WHERE host_id = ?", it.entryId)
                        dataBase.findIdByName("txn_attendance_out") -> it.entryId = findLocalIdByHostId("SELECT id FROM txn_attendance_out WHERE host_id = ?", it.entryId)
                        dataBase.findIdByName("txn_activity_item") -> it.entryId = findLocalIdByHostId("SELECT id FROM txn_activity_item WHERE host_id = ?", it.entryId)
                    }
                    it.code = ""
                    // Parsed dates are rewritten in the ISO-style pattern; values that fail to
                    // parse stay as received.
                    it.createdDate = AppUtils.parseDate(it.createdDate, "yyyy-MM-dd HH:mm:ss")?.let { d ->
                        AppUtils.formatDate(d, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    } ?: it.createdDate
                    it.modifiedDate = AppUtils.parseDate(it.modifiedDate, "yyyy-MM-dd HH:mm:ss")?.let { d ->
                        AppUtils.formatDate(d, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    } ?: it.modifiedDate
                updatedList.add(it)
            }
            dataBase.insertAttachFile(updatedList)
        }
    }

    // Looks up the local row id for a server host id; 0 when there is no match.
    private fun findLocalIdByHostId(sql: String, hostId: Long?): Long {
        val query = RoomSQLiteQuery.acquire(sql, 1)
        // A null host id binds NULL, and host_id = NULL matches no row in SQL, so the lookup
        // returns 0.
        if (hostId == null) {
            query.bindNull(1)
        } else {
            query.bindLong(1, hostId)
        }
        db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(db, query, false, null)
        try {
            // Only the first column of the first row is read; with duplicate host ids, whichever
            // row the database returns first wins.
            return if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
            query.release()
        }
    }
}
