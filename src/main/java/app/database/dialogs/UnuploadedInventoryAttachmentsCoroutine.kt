/*
 * Gathers sell-out receipt paths from the inventory database's upload records and maps each one to
 * a file under sellout/receipt in the app's files directory. Rows with no code are skipped, and
 * only rows whose description is transaction_sellout_header are kept. The code becomes the file
 * name. The returned map has at most one key and is empty when no row matches.
 */
package app.database.dialogs

import app.data.dao.AttachmentDao
import app.data.ui.OsaCycleRef
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel
import java.io.File

class UnuploadedInventoryAttachmentsCoroutine internal constructor(private val viewModel: ManageDatabaseViewModel) {
    suspend operator fun invoke(): HashMap<String, ArrayList<File>> {
        val attachmentsFull = HashMap<String, ArrayList<File>>()
        val attachments = AttachmentDao.queryAllUploads(viewModel.inventoryDb.getSelloutAttachmentDao() as AttachmentDao) as List<OsaCycleRef>
        for (attachment in attachments) {
            val receiptName = attachment.code ?: continue
            val forReceipt = attachment.description
            // Only sell-out receipts are collected
            if (forReceipt != "transaction_sellout_header") {
                continue
            }
            val subDirName = "sellout/receipt"
            val attDir = File(viewModel.app.filesDir, subDirName)
            if (!attDir.exists()) {
                attDir.mkdirs()
            }
            // This builds a path only; whether the receipt file exists on disk is not checked.
            val attachmentFile = File(attDir, receiptName)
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
