/*
 * Runs the splash screen's cleanup on the IO dispatcher and then picks the next screen.
 * proceedToMain purges stale transaction records and runs the post-range cleanup, removes
 * incomplete attachment files and their rows, rebuilds the sellout attachment folder so it keeps
 * only the files listed in the cache, and finally posts to mainLiveData or loginLiveData. Every
 * step runs in order within one call, and postValue is used because the work runs off the main
 * thread.
 */
package app.main.splash

import app.attendance.entry.AttendanceFile
import app.data.dao.PostRangeCleanupDao
import app.data.ui.OsaCycleRef
import app.util.AttachmentFolderResolver
import app.util.FileUtils
import com.peldato.pplus2.main.splash.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ProceedToMainCoroutine(private val viewModel: SplashViewModel) {

    suspend fun proceedToMain() = withContext(Dispatchers.IO) {

        val preferences = viewModel.preferences
        // setOnline(false) is called only when the stored LOGIN_ONLINE flag is true.
        if (preferences.getBoolean("LOGIN_ONLINE", false)) {
            viewModel.setOnline(false)
        }

        // Cleanup stale records
        val startOfDayToday = viewModel.clock.getCurrentTime().date
        viewModel.db.getTransactionDao().purgeStaleRecords(startOfDayToday)

        PostRangeCleanupDao.runCleanup(viewModel.inventoryDb.getPostRangeCleanupDao())

        // Check local files.
        // If they exist, delete them and their database row.
        // If they don't, just delete their database row.
        val folderResolver = AttachmentFolderResolver()
        val context = viewModel.context
        val db = viewModel.db
        val inventoryDb = viewModel.inventoryDb

        val staleAttachments = db.attachmentDao().getIncompleteParents()
        val fileIdsToDelete = ArrayList<AttendanceFile>()
        // Each incomplete parent attachment is matched to a bucket by comparing its tableId with
        // values read from the transaction DAO for five transaction kinds.
        for (attachment in staleAttachments) {
            val transactions = db.getTransactionDao()
            val attendanceLogId = transactions.readTimestamp("txn_attendance_in")
            val attendanceOutLogId = transactions.readTimestamp("txn_attendance_out")
            val activityItemId = transactions.readTimestamp("txn_activity_item")
            val formTransactionId = transactions.readTimestamp("txn_form_transaction")
            val gpsTaggingId = transactions.readTimestamp("txn_gps_tagging")

            // when takes the first matching branch, so if two of these values are equal the
            // earlier one wins; an unmatched tableId, or an activity item whose type is not 1 or
            // 2, gives null.
            val bucket = when(attachment.tableId) {
                attendanceLogId,
                attendanceOutLogId -> {
                    "pplus2-prod-attendance-attachment"
                }
                activityItemId -> {
                    when(attachment.type) {
                        1 -> "edtr-dev-activity-attachment"
                        2 -> "edtr-dev-activity-files"
                        else -> null
                    }
                }
                formTransactionId -> {
                    "edtr-dev-forms-attachment"
                }
                gpsTaggingId -> {
                    "edtr-prod-gps-attachment"
                }
                else -> null
            }

            // Attachments without a bucket are never added to the delete list, so their rows stay.
            if (bucket != null) {
                val folder = folderResolver.folderForBucket(bucket)
                val destinationDirectory = File("${context.filesDir}/$folder")
                destinationDirectory.mkdirs()
                val destinationFile = File(destinationDirectory, attachment.s3Key)
                if (destinationFile.exists()) {
                    // A row is dropped only when its file was actually deleted, so a failed
                    // deletion leaves the row in place; a file that is already missing means only
                    // the row is removed.
                    if (FileUtils.deleteRecursively(destinationFile)) {
                        fileIdsToDelete.add(attachment)
                    }
                }
                else {
                    fileIdsToDelete.add(attachment)
                }
            }
        }
        // All collected rows are removed in one call after the loop.
        db.attachmentDao().delete(fileIdsToDelete)

        // Check uploads cache for sellout attachments.
        // If there are any, rename the current folder to an "_old" folder,
        //    copy the listed attachments back to the current folder and delete the old folder
        val cached = inventoryDb.getSelloutAttachmentDao().getSummaries()
        val obsoleteAttachments = ArrayList<OsaCycleRef>()
        // Only entries described as transaction_sellout_header are kept, so every entry in the
        // list shares that description.
        for (entry in cached) {
            if (entry.description == "transaction_sellout_header") {
                obsoleteAttachments.add(entry)
            }
        }

        // Copy only attachments that exist locally
        // Delete old folder either way
        if (obsoleteAttachments.isNotEmpty()) {
            val description = obsoleteAttachments.first().description
            // Since all entries share one description, the first entry decides the bucket for the
            // whole list.
            val bucket = when(description) {
                "transaction_sellout_header" -> "edtr-dev-sellout-attachment"
                else -> null
            }
            if (bucket != null) {
                val folder = folderResolver.folderForBucket(bucket)
                val oldDir = File("${context.filesDir}/${folder}")
                // mkdirs makes sure the folder exists so the rename below has a folder to move.
                oldDir.mkdirs()

                val newFolderName = "${folder}_old"
                val newDir = File("${context.filesDir}/${newFolderName}")
                // After the rename the original path no longer holds a folder; copyTo below
                // recreates it because it creates missing parent directories.
                oldDir.renameTo(newDir)

                for (entry in obsoleteAttachments) {
                    // Each entry's code is used as the file name and must be non-null, as !!
                    // throws otherwise.
                    val oldFile = File(newDir, entry.code!!)
                    if (oldFile.exists()) {
                        val newFile = File(oldDir, entry.code!!)
                        // copyTo does not overwrite by default, so an existing target file makes
                        // it throw; files not listed in the cache are never copied back and go
                        // with the old folder.
                        oldFile.copyTo(newFile)
                        oldFile.delete()
                    }
                }

                // The _old folder is deleted whether or not any file was copied back.
                FileUtils.deleteRecursively(newDir)
            }
        }

        val matrix = db.userMatrixDao()
        // Existing user matrix rows send the app to the main screen; with none it goes to login.
        if (matrix.hasAnyMatrixRows()) {
            viewModel.mainLiveData.postValue(true)
        }
        else {
            viewModel.loginLiveData.postValue(true)
        }
    }
}
