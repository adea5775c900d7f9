/*
 * Uploads attachment rows and then rewrites them locally with the server's ids. createRequest
 * hands the items to postAttachments. handleResponse pairs each item with the returned id at the
 * same position. It turns the item's entry id into the local row id of its parent entry by
 * searching the table that the attachment's table id names, clears the new-entry flag and saves
 * all rows in one transaction. The five table ids are read from the attachment DAO by table name
 * before the loop.
 */
package app.sync.upload;

import android.content.Context;
import android.database.Cursor;

import com.peldato.data.cache.PplusDb;

import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.dao.AttendanceDaoImpl;
import app.attendance.dao.AttendanceActivityDao;
import app.attendance.dao.GpsTaggingDao;
import app.attendance.entry.AttendanceFile;

import java.util.ArrayList;
import java.util.List;

public class PostAttachmentTask extends DataSyncCallback<long[], AttendanceFile> {
    public PostAttachmentTask(Context context, PplusDb db, String username, int pageSize, List<AttendanceFile> items) {
        super(context, db, username, pageSize, items);
    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<AttendanceFile> items) {
        return syncApi.postAttachments(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        long[] responseIds = (long[]) response;
        // A null body stops here without touching the local rows or the sequence store.
        if (responseIds == null) {
            return;
        }
        //update all local ids and set is_new_entry to false
        long attendanceInId = getDb().attachmentDao().findIdByName("txn_attendance_in");
        long attendanceOutId = getDb().attachmentDao().findIdByName("txn_attendance_out");
        long activityId = getDb().attachmentDao().findIdByName("txn_activity_item");
        long formId = getDb().attachmentDao().findIdByName("txn_form_transaction");
        long markerId = getDb().attachmentDao().findIdByName("txn_gps_tagging");
        int i = 0;
        List<AttendanceFile> result = new ArrayList<>();
        for (AttendanceFile attachment: getItems()) {
            // resolve the local id of the attached entry from the table it belongs to
            long dbId = 0;
            if (attachment.getTableId() == attendanceInId) {
                dbId = getDb().getAttendanceDao().normalizeId(attachment.getEntryId());
            } else if (attachment.getTableId() == attendanceOutId) {
                AttendanceDaoImpl attendanceDao = (AttendanceDaoImpl) getDb().getAttendanceDao();
                Long entryId = attachment.getEntryId();
                androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT id FROM txn_attendance_out WHERE host_id = ?", 1);
                // The entry id is held as a Long here, so a null entry binds SQL NULL, and host_id
                // = NULL matches no row, which leaves dbId at 0.
                if (entryId == null) {
                    query.bindNull(1);
                } else {
                    query.bindLong(1, entryId);
                }
                attendanceDao.db.assertNotSuspendingTransaction();
                Cursor cursor = androidx.room.util.DBUtil.query(attendanceDao.db, query, false, null);
                try {
                    // Only the first row is read; if several rows share the host id, the first row
                    // the query returns wins.
                    if (cursor.moveToFirst()) {
                        dbId = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            } else if (attachment.getTableId() == activityId) {
                AttendanceActivityDao eventDao = getDb().attendanceActivityDao();
                long entryId = attachment.getEntryId();
                androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT id FROM txn_activity_item WHERE host_id = ?", 1);
                query.bindLong(1, entryId);
                eventDao.db.assertNotSuspendingTransaction();
                Cursor cursor = androidx.room.util.DBUtil.query(eventDao.db, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        dbId = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            } else if (attachment.getTableId() == formId) {
                // For forms the local id comes from findIdByHostId, called with the entry id.
                dbId = getDb().getFormDao().findIdByHostId(attachment.getEntryId());
            } else if (attachment.getTableId() == markerId) {
                GpsTaggingDao gpsTaggingDao = getDb().gpsTaggingDao();
                long entryId = attachment.getEntryId();
                // GPS taggings are matched on local_id rather than host_id, because
                // PostGpsTaggingTask stores the server id in local_id.
                androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT id FROM txn_gps_tagging WHERE local_id = ?", 1);
                query.bindLong(1, entryId);
                gpsTaggingDao.database.assertNotSuspendingTransaction();
                Cursor cursor = androidx.room.util.DBUtil.query(gpsTaggingDao.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        dbId = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            attachment.setEntryId(dbId);
            // Ids are matched to items by position, so the response must hold at least as many ids
            // as there are items; a shorter array throws ArrayIndexOutOfBoundsException.
            attachment.setHostId(responseIds[i++]);
            attachment.setNewEntry(0);
            result.add(attachment);
        }
        AttendanceDaoImpl attendanceDao = (AttendanceDaoImpl) getDb().getAttendanceDao();
        attendanceDao.db.assertNotSuspendingTransaction();
        attendanceDao.db.beginTransaction();
        try {
            // The replace adapter writes all rewritten attachments in a single transaction, so
            // either every row is saved or none is.
            attendanceDao.replaceAttachmentAdapter.insert(result);
            attendanceDao.db.setTransactionSuccessful();
        } finally {
            attendanceDao.db.endTransaction();
        }
        long attachmentId = getDb().getSequenceStore().getSequenceValue("txn_attachment");
        getDb().getSequenceStore().setSequenceValue("txn_attachment", attachmentId);
        timber.log.Timber.d("Posted %s attachments", getItems().size());
    }
}
