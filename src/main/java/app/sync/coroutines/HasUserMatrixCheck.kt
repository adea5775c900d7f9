/*
 * Suspend check that reports whether the local user matrix table holds any rows, using the
 * concrete UserMatrixDaoImpl.
 */
package app.sync.coroutines

import app.attendance.dao.UserMatrixDaoImpl
import com.peldato.pplus2.sync.SyncServiceV2

class HasUserMatrixCheck(
    private val syncService: SyncServiceV2
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        return (syncService.db.userMatrixDao() as UserMatrixDaoImpl).hasAnyMatrixRows()
    }
}
