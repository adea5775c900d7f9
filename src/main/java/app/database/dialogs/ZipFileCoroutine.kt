/*
 * Assembles the error-report zip in four steps. It writes logcat, gathers the databases and
 * shared_prefs directories, and, when asked, merges in the maps from both attachment collectors.
 * It then zips everything into the files directory under a name made from the last username and
 * the current time. It returns the zip file, or null if the databases directory cannot be resolved
 * or zipping throws an IOException.
 */
package app.database.dialogs

import app.util.FileUtils
import app.util.helpers.formatTo
import com.peldato.pplus2.R
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.Locale

class ZipFileCoroutine internal constructor(
    private val viewModel: ManageDatabaseViewModel,
    private val withAttachments: Boolean
) {
    suspend operator fun invoke(): File? {
        // Find out where our SQLite databases live in storage
        val dummy = File("a")
        // getDatabasePath resolves any name to a file inside the databases directory, so the
        // parent of that file is the directory itself; the file named a need not exist.
        val database = viewModel.app.getDatabasePath(dummy.name)
        val databasesDir = database.parentFile ?: return null
        val dataDir = File(viewModel.app.filesDir.getParentFile(), "shared_prefs")

        // Write out our logcat
        val logcat = withContext(Dispatchers.IO) {
            WriteLogcatFile(viewModel).run()
        }

        // Make our report name from last username and timestamp
        val username = viewModel.preferences.getString("USERNAME", "nolastuser")
        // A stored username such as user gives USER- followed by the time in MMMddyyyyHHmmss and
        // .zip; with no stored username the prefix is NOLASTUSER.
        val reportName = username!!.uppercase(Locale.getDefault()) + "-" + viewModel.clock.getCurrentTime()
            .date.formatTo("MMMddyyyyHHmmss") + ".zip"
        val files = HashMap<String, ArrayList<File>>()
        if (logcat != null) {
            files["logcat"] = arrayListOf(logcat) // Logcat
        }
        files["databases"] = arrayListOf(databasesDir) // SQLite3 databases
        files["shared_prefs"] = arrayListOf(dataDir) // Shared prefs

        if (withAttachments) {
            // putAll replaces any entry with the same key. The collectors' subdirectory keys
            // differ from logcat, databases and shared_prefs and from each other, so nothing is
            // overwritten.
            files.putAll(withContext(Dispatchers.IO) {
                UnuploadedEdtrAttachmentsCoroutine(viewModel).invoke()
            })
            files.putAll(withContext(Dispatchers.IO) {
                UnuploadedInventoryAttachmentsCoroutine(viewModel).invoke()
            })
        }

        try {
            val reportFile = File(viewModel.app.filesDir, reportName)
            FileUtils.zipFiles(reportFile, files)
        } catch (e: IOException) {
            viewModel.messenger.showMessage(
                viewModel.app.getString(R.string.unable_to_send_error_report)
            )
            return null
        }

        // This rebuilds the same path as reportFile, because that variable exists only inside the
        // try block.
        return File(viewModel.app.filesDir, reportName)
    }
}
