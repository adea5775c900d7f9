/*
 * Answers whether a named module is enabled by asking the user matrix DAO for view permission.
 */
package app.repository

import app.attendance.dao.UserMatrixDaoImpl
import com.peldato.data.cache.PplusDb

class ModuleAvailability(db: PplusDb) {

    val moduleDao = db.userMatrixDao()

    fun isEnabled(moduleName: String): Boolean {
        return (moduleDao as UserMatrixDaoImpl).hasViewPermission(moduleName)
    }
}
