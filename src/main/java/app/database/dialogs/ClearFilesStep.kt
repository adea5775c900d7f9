/*
 * Recursively deletes the app's files directory and returns the FileUtils result.
 */
package app.database.dialogs

import app.util.FileUtils

class ClearFilesStep(private val handler: ClearDataHandler) {
    fun run(): Boolean {
        val filesDir = handler.context.filesDir
        return FileUtils.deleteRecursively(filesDir)
    }
}
