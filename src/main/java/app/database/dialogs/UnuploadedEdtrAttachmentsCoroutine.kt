/*
 * Lists the on-disk paths for rows in the pplus attachment table, grouped by a subdirectory under
 * the app's files directory. Each row's tableId is compared with the ids of four transaction
 * tables to choose a bucket name, and the bucket name then maps to a subdirectory. Rows for other
 * tables are skipped, as are activity rows whose type is neither 1 nor 2. The resulting map is
 * merged into the report zip, keyed by subdirectory.
 */
package app.database.dialogs

import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel
import java.io.File
import java.util.Locale

class UnuploadedEdtrAttachmentsCoroutine internal constructor(private val viewModel: ManageDatabaseViewModel) {
    suspend operator fun invoke(): HashMap<String, ArrayList<File>> {
        val attachmentsFull = HashMap<String, ArrayList<File>>()
        val attachments = viewModel.pplusDb.attachmentDao().getAllEntries()
        // The four ids are looked up once before the loop, so each row is compared with fixed
        // values instead of querying per attachment.
        val transactionAI = viewModel.pplusDb.attachmentDao().findIdByName("txn_attendance_in")
        val transactionAO = viewModel.pplusDb.attachmentDao().findIdByName("txn_attendance_out")
        val transactionAI2 = viewModel.pplusDb.attachmentDao().findIdByName("txn_activity_item")
        val transactionAI3 = viewModel.pplusDb.attachmentDao().findIdByName("txn_form_transaction")
        for (attachment in attachments) {
            val attachmentTx = attachment.tableId
            var bucketName = ""
            // Match attachments to their bucket by transaction
            if (attachmentTx == transactionAI || attachmentTx == transactionAO) {
                bucketName = "pplus2-prod-attendance-attachment"
            } else if (attachmentTx == transactionAI2) {
                if (attachment.type == 1) {
                    bucketName = "edtr-dev-activity-attachment" // Attachments
                } else if (attachment.type == 2) {
                    bucketName = "edtr-dev-activity-files"       // Files
                } else {
                    continue
                }
            } else if (attachmentTx == transactionAI3) {
                bucketName = "edtr-dev-forms-attachment"
            } else {
                continue
            }
            // Each bucket name assigned above has its own case here, so the empty fallback is not
            // reached from this loop. For example, an activity row with type 2 maps to
            // activities/files.
            val subDirName = when (bucketName.lowercase(Locale.getDefault())) {
                "edtr-dev-activity-attachment" -> {
                    "activities/images"
                }

                "edtr-dev-activity-files" -> {
                    "activities/files"
                }

                "pplus2-prod-attendance-attachment" -> {
                    "attendance"
                }

                "edtr-dev-forms-attachment" -> {
                    "forms/files"
                }

                else -> {
                    ""
                }
            }
            // The directory is created if it is absent, but nothing checks that the attachment
            // file built below exists on disk.
            val attDir = File(viewModel.app.filesDir, subDirName)
            if (!attDir.exists()) {
                attDir.mkdirs()
            }
            val attachmentFile = File(attDir, attachment.s3Key)
            // The list for a subdirectory key is created on first use, so all attachments that
            // share a subdirectory end up in one list.
            var files = attachmentsFull[subDirName]
            if (files == null) {
                files = ArrayList()
                attachmentsFull[subDirName] = files
            }
            files.add(attachmentFile)
        }
        return attachmentsFull
    }
}
