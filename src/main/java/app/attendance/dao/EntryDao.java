package app.attendance.dao;

import androidx.lifecycle.LiveData;

import app.attendance.entry.AttendanceFile;

import java.util.Date;
import java.util.List;

/**
 * Abstract access to AttendanceFile entries. The LiveData variant takes the same range and name
 * arguments as getEntriesInRange.
 */
public abstract class EntryDao {

    public abstract List<AttendanceFile> getAllEntries();

    public abstract List<AttendanceFile> getEntriesInRange(long rangeBegin, long rangeEnd, int name);

    public abstract LiveData<List<AttendanceFile>> observeEntriesInRange(long rangeBegin, long rangeEnd, int name);

    public abstract long findIdByName(String name);

    public abstract void saveEntry(AttendanceFile entry);

    /** Stores a page of downloaded attachment rows; a row with the same id is replaced. */
    public abstract void insertAttachFile(List<AttendanceFile> files);

    public abstract int countAttachmentsBetween(long tableId, String startDate, String endDate);

    public abstract void deleteRange(long rangeBegin, long rangeEnd);

    public abstract void deleteByName(String name);

    public abstract void deleteByEntry(long tableId, long entryId);

    /* Members the splash clean-up (ProceedToMainCoroutine) calls on the attachment DAO. */

    /** Removed (status other than 1) attachment rows already uploaded, created before the cutoff's day. */
    public abstract void purgeStaleRecords(Date cutoff);

    /** The attachments whose parent row no longer exists (AttachmentDaoImpl.getOrphanedEntries). */
    public abstract List<AttendanceFile> getIncompleteParents();

    /** findIdByName: the table id that attachments of that table carry. */
    public abstract long readTimestamp(String tableName);

    /** Deletes the given rows by id. */
    public abstract void delete(List<AttendanceFile> files);
}
