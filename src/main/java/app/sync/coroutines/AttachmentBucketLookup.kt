package app.sync.coroutines

import app.attendance.entry.AttendanceFile
import com.peldato.pplus2.sync.SyncServiceV2

/**
 * Maps an attachment to its storage bucket by table id. Returns null for unknown tables and for
 * activity-item types other than 1 and 2.
 */
suspend fun AttachmentBucketLookup(
  syncService: SyncServiceV2,
  data: AttendanceFile
): String? {
  val db = syncService.db
  val daoPref = db.attachmentDao()
  val txnAttIn = daoPref.findIdByName("txn_attendance_in")
  val txnAttOut = daoPref.findIdByName("txn_attendance_out")
  val txnActivityItem = daoPref.findIdByName("txn_activity_item")
  val txnFormTransaction = daoPref.findIdByName("txn_form_transaction")
  val txnGpsTagging = daoPref.findIdByName("txn_gps_tagging")
  // Table ids are matched against the stored table ids. If two keys read the same value, the first
  // matching branch wins.
  when (data.tableId) {
    txnAttIn, txnAttOut -> {
      return "pplus2-prod-attendance-attachment"
    }
    txnActivityItem -> {
      // Activity item attachments are split into two buckets by attachment type
      return when (data.type) {
        1 -> "edtr-dev-activity-attachment"
        2 -> "edtr-dev-activity-files"
        else -> null
      }
    }
    txnFormTransaction -> {
      return "edtr-dev-forms-attachment"
    }
    txnGpsTagging -> {
      return "edtr-prod-gps-attachment"
    }

    else -> return null
  }
}
