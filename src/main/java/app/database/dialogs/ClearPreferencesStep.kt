/*
 * Wipes shared preferences through the store and by deleting the shared_prefs directory beside the
 * files directory, then restores the instance id and username. Nothing is cleared unless both
 * values are present.
 */
package app.database.dialogs

import app.util.FileUtils
import java.io.File

class ClearPreferencesStep(private val handler: ClearDataHandler) {
    fun run() {
        val instanceId = handler.preferences.getString("INSTANCE_ID")
        if (instanceId != null) {
            val username = handler.preferences.getString("USERNAME")
            if (username != null) {
                handler.preferences.clear()
                val parentFile = handler.context.filesDir.parentFile
                FileUtils.deleteRecursively(parentFile?.let { File(it, "shared_prefs") })
                // Instance id and username survive the wipe
                handler
                    .preferences
                    .putString("INSTANCE_ID", instanceId)
                    .putString("USERNAME", username)
            }
        }
    }
}
