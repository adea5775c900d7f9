/*
 * Suspend check that uploads one attendance attachment through PostAttachmentTask. It returns true
 * unless an IOException is thrown, which is logged and yields false.
 */
package app.sync.coroutines

import app.attendance.entry.AttendanceFile
import app.sync.upload.PostAttachmentTask
import com.peldato.pplus2.sync.SyncServiceV2
import java.io.IOException
import timber.log.Timber

class SendAttachmentPostCheck(
    private val syncService: SyncServiceV2,
    private val attachment: AttendanceFile
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        return try {
            PostAttachmentTask(
                syncService,
                syncService.db,
                syncService.authToken ?: "",
                syncService.sponsoredAccess(),
                listOf(attachment)
            ).refresh(syncService)
            // The result of refresh is not checked; reaching this line without an exception counts
            // as success.
            true
        } catch (e: IOException) {
            Timber.e(e)
            false
        }
    }
}
