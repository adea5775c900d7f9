/*
 * Deletes the whole database directory, located as the parent of a database path.
 */
package app.database.dialogs

import app.util.FileUtils

class ClearDatabasesStep(private val handler: ClearDataHandler) {
    fun run(): Boolean {
        val databasePath = handler.context.getDatabasePath("a")
        return FileUtils.deleteRecursively(databasePath.parentFile)
    }
}
