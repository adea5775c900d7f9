/*
 * Answers form-transaction lookups by casting the injected CacheSession to AttendanceFormCache.
 * One method delegates loading to the cache. The other runs a raw Room query against the form
 * DAO's database and reports whether the first matching row has a non-zero first column. A
 * CacheSession of any other type fails with ClassCastException.
 */
package app.repository

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.util.helpers.AppUtils
import app.data.datasource.AttendanceFormCache
import app.attendance.dao.FormTransactionDao as FormTransactionDaoImpl
import app.cache.CacheSession
import app.attendance.model.AttendanceForm
import java.util.Date

class FormTransactionRepository(
    val cache: CacheSession
) {

    suspend fun getFormTransactions(
        attendanceId: Long,
        formId: Long?
    ): List<AttendanceForm> {
        // Smart-casts cache so that loadForms is reachable.
        cache as AttendanceFormCache
        return cache.loadForms(attendanceId, formId)
    }

    /**
     * True when another attendance at the same store as attendanceId holds a transaction for
     * formId. Its creation day must fall in the range or equal either endpoint, so reversed dates
     * still match on their endpoints.
     */
    suspend fun hasFormTransactionsBetween(
        attendanceId: Long,
        formId: Long,
        fromDate: Date,
        toDate: Date
    ) : Boolean {
        cache as AttendanceFormCache
        // Dates are formatted with AppUtils as yyyy-MM-dd here, not with a cache formatter.
        val formattedFromDate = AppUtils.formatDate(fromDate, "yyyy-MM-dd")
        val formattedToDate = AppUtils.formatDate(toDate, "yyyy-MM-dd")
        val formDao = cache.formDao as FormTransactionDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT form_txn.* FROM txn_form_transaction form_txn\n        JOIN app_form form ON form.id = form_txn.form_id\n        JOIN txn_attendance_in att ON form_txn.attendance_in_id = att.id\n        JOIN txn_attendance_in att_curr ON att_curr.id = ?\n        WHERE form_txn.form_id = ?\n        AND att.store_id = att_curr.store_id\n        AND att.id != att_curr.id\n        AND (\n            DATE(att.created_date) BETWEEN DATE(?) AND DATE(?) \n            OR DATE(att.created_date) = DATE(?) \n            OR DATE(att.created_date) = DATE(?) \n        )\n        ORDER BY form.sequence\n    ",
            6
        )
        // Placeholder order: current attendance, form id, range start and end, then the two
        // endpoints again.
        query.bindLong(1, attendanceId)
        query.bindLong(2, formId)
        query.bindString(3, formattedFromDate)
        query.bindString(4, formattedToDate)
        query.bindString(5, formattedFromDate)
        query.bindString(6, formattedToDate)
        formDao.database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(formDao.database, query, false, null)
        // A non-zero first column of the first row means a match exists
        return try {
            // Only the first row as sorted by form sequence is checked.
            cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }
}
