/*
 * Suspend check that asks the user matrix DAO whether the user has view permission for
 * device_forms.
 */
package app.sync.coroutines

import app.attendance.dao.UserMatrixDaoImpl
import com.peldato.pplus2.sync.SyncServiceV2

class IsFormsActiveCheck(
    private val syncService: SyncServiceV2
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        return (syncService.db.userMatrixDao() as UserMatrixDaoImpl).hasViewPermission("device_forms")
    }
}
