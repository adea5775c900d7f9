/*
 * Writes the current logcat output to logcat.txt in the app files directory and returns that file,
 * or null when an IOException occurs.
 */
package app.database.dialogs

import app.util.AppUtils
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

class WriteLogcatFile(
    private val model: ManageDatabaseViewModel,
) {
    fun run(): File? {
        try {
            val logcat = AppUtils.readLogcat()
            val external = File(model.app.filesDir, "logcat.txt")
            // FileOutputStream truncates an earlier logcat.txt, so each run replaces the previous
            // dump; use closes the stream even when writing throws.
            FileOutputStream(external).use { outputStream ->
                outputStream.write(logcat.toByteArray())
            }
            return external
        } catch (ex: IOException) {
            Timber.d(ex)
        }
        return null
    }
}
