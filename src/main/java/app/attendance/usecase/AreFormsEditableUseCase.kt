/*
 * Decides whether an attendance-in's forms may still be edited. It first asks two other use cases,
 * in order, whether forms are answered and whether they are finalized. It then runs a direct Room
 * count of attendance-out rows.
 */
package app.attendance.usecase

import app.attendance.dao.AttendanceDaoImpl
import app.repository.AttendanceRepository
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil

class AreFormsEditableUseCase(
    private val attendanceRepository: AttendanceRepository,
    private val hasAnsweredFormUseCase: HasAnsweredFormUseCase,
    private val areFormsFinalizedUseCase: AreFormsFinalizedUseCase
) {
    suspend fun execute(transactionId: Long): Boolean {
        val hasAnswered = hasAnsweredFormUseCase.execute(transactionId)
        val isFinalized = areFormsFinalizedUseCase.execute(transactionId)

        // Check whether an attendance out already exists for this attendance in
        val attendanceDao = attendanceRepository.cache.attendanceDao as AttendanceDaoImpl
        // The argument count of 1 matches the single placeholder, which is bound to transactionId
        // as attendance_in_id.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM txn_attendance_out WHERE attendance_in_id = ?", 1)
        query.bindLong(1, transactionId)
        // The query below runs blocking on the calling thread, so this first asserts that no
        // suspending Room transaction is active.
        attendanceDao.db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(attendanceDao.db, query, false, null)
        val hasAttOut = try {
            // An empty cursor gives false, and any non-zero count gives true.
            cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            // The cursor is closed and the query released even if the read throws.
            cursor.close()
            query.release()
        }

        // Forms are locked once answered and finalized, or once an attendance out exists
        return !((hasAnswered && isFinalized) || hasAttOut)
    }
}
