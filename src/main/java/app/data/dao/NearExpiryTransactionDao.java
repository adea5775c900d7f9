/*
 * Reads and writes near-expiry transaction headers and their detail rows through Room, and merges
 * records received from sync into them. syncHeadersAndDetails walks each incoming record and
 * either updates the stored header with the same owner, cycle and user or inserts a new one. It
 * gathers headers and details into lists that are written in bulk at the end. updateHeaderStatus
 * applies a single record to one stored header. Status codes drive most queries: setStatus10,
 * setStatus11 and markMessagesRead toggle message_read, and getAll and observeUnsent only pick up
 * statuses 9 to 11 once message_read is 1.
 */
package app.data.dao;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.data.PageMetadata;
import app.inventory.model.NearExpiryTransaction;
import app.inventory.model.TransactionHeader;
import app.inventory.model.TransactionNearExpiryDetail;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class NearExpiryTransactionDao extends InventoryItemDao {

    /**
     * Returns the new row id, or -1 when a conflicting row already exists and the insert is
     * skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertHeader(TransactionHeader transaction);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertAllIgnore(List<TransactionHeader> transactions);

    @Update
    public abstract void updateHeader(TransactionHeader transactionHeader);

    /**
     * REPLACE removes any row with a conflicting key and inserts this one; the returned row id
     * becomes header_id for new details in syncHeadersAndDetails.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long replaceHeader(TransactionHeader transactionHeader);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void upsertAll(List<TransactionHeader> transactionHeaders);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAllDetailReplace(List<TransactionNearExpiryDetail> collect);

    @Query("DELETE FROM transaction_near_expiry_header WHERE id = :id")
    public abstract void delete(long id);

    /**
     * Same filter as observeUnsent but capped at one row, so the list holds zero or one header.
     */
    @Query("SELECT * FROM transaction_near_expiry_header WHERE (status = 2 OR status = 6 OR status = 14 OR (status IN (9, 10, 11) AND message_read = 1)) LIMIT 1")
    public abstract List<TransactionHeader> getAll();

    @Query("SELECT * FROM transaction_near_expiry_header WHERE id = :transactionId")
    public abstract TransactionHeader getById(long transactionId);

    @Query("SELECT b.description FROM transaction_near_expiry_header a LEFT JOIN cycles b ON a.cycle_id = b.id WHERE a.id = :transactionId")
    public abstract String getShortName(long transactionId);

    /**
     * Same query as countPending: the largest version stored in the header table.
     */
    @Query("SELECT version FROM transaction_near_expiry_header ORDER BY version DESC LIMIT 1")
    public abstract long countItems();

    /**
     * Rows can match only when the given cycle has for_near_expiry = 1; otherwise the subquery
     * yields NULL, the start_date comparison is never true and no header qualifies.
     */
    @Query("SELECT neh.* FROM transaction_near_expiry_header neh JOIN cycles cy ON neh.cycle_id = cy.id " +
            "WHERE neh.owner_id = :locationId " +
            "AND cy.start_date > (SELECT start_date FROM cycles WHERE id = :cycleId AND for_near_expiry = 1)")
    public abstract boolean hasMapping(long locationId, long cycleId);

    /**
     * Matches the owner's headers in active cycles that start after the given cycle's end_date.
     */
    @Query("SELECT * FROM transaction_near_expiry_header WHERE owner_id = :ownerId AND (" +
            "   cycle_id IN (" +
            "      SELECT id FROM cycles " +
            "      WHERE is_active = 1 " +
            "      AND start_date > (" +
            "          SELECT end_date FROM cycles " +
            "          WHERE id = :cycleId" +
            "       )" +
            "   )" +
            "   )")
    public abstract boolean hasDefaultUom(Long cycleId, long ownerId);

    @Query("UPDATE transaction_near_expiry_header SET status = 12 WHERE cycle_id = :cycleId AND owner_id = :ownerId")
    public abstract void setStatus12(Long cycleId, long ownerId);

    @Query("SELECT * FROM transaction_near_expiry_header WHERE owner_id = :ownerId AND cycle_id = :cycleId AND user_id = :userId")
    public abstract TransactionHeader findHeader(long ownerId, Long cycleId, Long userId);

    /**
     * Only the owner's status-1 headers in near-expiry cycles that start on an earlier calendar
     * day than the given cycle change; a cycle starting the same day is untouched. Clearing
     * message_read keeps them out of getAll and observeUnsent until markMessagesRead sets it
     * again.
     */
    @Query("UPDATE transaction_near_expiry_header set status = 10, message_read = 0 " +
            "WHERE cycle_id IN (" +
            "   SELECT a.id FROM cycles a " +
            "   JOIN cycles b ON b.id = :cycleId " +
            "   WHERE DATE(b.start_date) > Date(a.start_date) " +
            "   AND a.for_near_expiry = 1) " +
            "AND owner_id = :ownerId AND status = 1")
    public abstract void setStatus10(Long cycleId, long ownerId);

    /**
     * Unlike setStatus10, this changes every header of the owner and cycle, whatever its status.
     */
    @Query("UPDATE transaction_near_expiry_header SET status = 11, message_read = 0 WHERE owner_id = :ownerId AND cycle_id = :cycleId")
    public abstract void setStatus11(long ownerId, Long cycleId);

    public static void updateHeaderStatus(NearExpiryTransactionDao dao, Context context, NearExpiryTransaction data, PageMetadata pageMetadata) {
        // Nothing is written when no header exists for this owner, cycle and user.
        TransactionHeader o = dao.findHeader(data.getOwnerId(), data.getCycleId(), data.getUserId());
        if (o != null) {
            // Incoming status 1 is stored as 3; any other value is copied as is, so 5 stays 5.
            if (data.getStatus() == 1) {
                o.setStatus(3);
            } else {
                o.setStatus(data.getStatus());
            }
            // A version of 0 or less keeps the stored version.
            if (data.getVersion() > 0) {
                o.setVersion(data.getVersion());
            }
            dao.replaceHeader(o);
            // Detail rows are reached through the database singleton rather than this DAO;
            // markSent gets the header id and the page's expiry cycle.
            final CycleItemDao cycleItemDao = InventoryModuleDatabase.getInstance(context).getNearExpiryDetailDao();
            cycleItemDao.markSent(o.getId(), pageMetadata.getExpiryCycle());
        }
    }

    /**
     * Existing headers are collected and written once by upsertAll, while new headers are inserted
     * at once because their row id is needed for their details. All details are written last,
     * after their headers exist.
     */
    public static void syncHeadersAndDetails(NearExpiryTransactionDao dao, List<NearExpiryTransaction> data, long responseVersion, boolean applyResponseVersion) {
        final List<TransactionHeader> headers = new ArrayList<>();
        final List<TransactionNearExpiryDetail> details = new ArrayList<>();

        for (NearExpiryTransaction datum : data) {
            // Status 0 moves every header of that owner and cycle to 12 and skips the record, so
            // its details and version are ignored.
            if (datum.getStatus() == 0) {
                dao.setStatus12(datum.getCycleId(), datum.getOwnerId());
                continue;
            }
            // After the details are removed, a status-7 record still goes on to the normal update
            // or insert below.
            if (datum.getStatus() == 7) {
                // clear the details of this owner's headers for the cycle that have a status above 7
                final Long cycleId = datum.getCycleId();
                final long locationId = datum.getOwnerId();

                // The status test is strict, so a header already at 7 keeps its details.
                final long[] ids = dao.getHeaderIds(locationId, cycleId);
                dao.deleteDetailsByHeaderIds(ids);
            }
            // With the flag set, each record keeps its own version; otherwise all take
            // responseVersion. For example, responseVersion 40 and record version 37 give 37 when
            // the flag is true and 40 when it is false.
            long version = applyResponseVersion ? datum.getVersion() : responseVersion;
            TransactionHeader header = dao.findHeader(datum.getOwnerId(), datum.getCycleId(), datum.getUserId());
            if (header != null) {
                // Status 8 only promotes a stored 3 to 8; other statuses, modifier fields, version
                // and details stay as stored, though the header is still rewritten by upsertAll.
                if (datum.getStatus() == 8) {
                    if (header.getStatus() == 3) {
                        header.setStatus(8);
                    }
                    headers.add(header);
                } else {
                    if (datum.getStatus() == 1) {
                        header.setStatus(3);
                    } else {
                        header.setStatus(datum.getStatus());
                    }
                    header.setModifiedBy(datum.getModifiedBy());
                    header.setModifiedDateTime(datum.getModifiedDateTime());
                    header.setVersion(version);
                    headers.add(header);

                    if (datum.getTransactionNearExpiryDetails() != null) {
                        for (TransactionNearExpiryDetail detail : datum.getTransactionNearExpiryDetails()) {
                            // check if exists
                            final TransactionNearExpiryDetail existing = dao.getDetailByHeaderAndItemAndUomAndExpiry(header.getId(),
                                    detail.getItemId(), detail.getUomId(), detail.getExpiryCycle(),
                                    detail.getExpiryPeriod());
                            // A match needs equal header, item and UOM plus either an equal expiry
                            // cycle or an equal expiry period. The existing row keeps its key, so
                            // REPLACE overwrites its quantity instead of adding a second row.
                            if (existing != null) {
                                existing.setQuantity(detail.getQuantity());
                                details.add(existing);
                            } else {
                                // With no match, a fresh detail is created under the stored
                                // header's id.
                                details.add(new TransactionNearExpiryDetail(
                                        header.getId(), detail.getItemId(), detail.getQuantity(),
                                        detail.getUomId(), detail.getExpiryPeriod(), detail.getExpiryCycle(), 1));
                            }
                        }
                    }
                }
            } else {
                // set the status as updated
                if (datum.getStatus() == 1) {
                    datum.setStatus(3);
                } else {
                    datum.setStatus(datum.getStatus());
                }

                datum.setVersion(version);
                // update the status of this owner's other headers for the cycle
                final long locationId = datum.getOwnerId();
                final Long cycleId = datum.getCycleId();

                // Both run before the new header is inserted, so setStatus11 only changes headers
                // already stored for this owner and cycle, not the one being added.
                dao.setStatus10(cycleId, locationId);
                dao.setStatus11(locationId, cycleId);

                // With the id cleared, the insert does not reuse the sender's id; the row id it
                // returns links the details below.
                datum.setId(null);
                // A missing creation time falls back to the device modification time.
                if (datum.getDeviceCreatedDatetime() == null) {
                    datum.setDeviceCreatedDatetime(datum.getDeviceModifiedDatetime());
                }
                long headerId = dao.replaceHeader(datum);
                if (datum.getTransactionNearExpiryDetails() != null) {
                    for (TransactionNearExpiryDetail detail : datum.getTransactionNearExpiryDetails()) {
                        final TransactionNearExpiryDetail nearExpiryDetail = new TransactionNearExpiryDetail(headerId, detail.getItemId(),
                                detail.getQuantity(), detail.getUomId(), detail.getExpiryPeriod(), detail.getExpiryCycle(), 1);
                        details.add(nearExpiryDetail);

                    }
                }
            }
        }
        // Existing headers are written before the details that reference them.
        dao.upsertAll(headers);
        dao.insertAllDetailReplace(details);
    }

    @Query("DELETE FROM transaction_near_expiry_detail WHERE header_id in (:headerIds)")
    public abstract void deleteDetailsByHeaderIds(long[] headerIds);

    @Query("SELECT id FROM transaction_near_expiry_header " +
            "WHERE owner_id = :locationId " +
            "AND cycle_id = :id " +
            "AND status > 7")
    public abstract long[] getHeaderIds(long locationId, Long id);

    @Query("SELECT * FROM transaction_near_expiry_detail WHERE header_id = :headerId AND item_id = :itemId AND uom_id = :uomId " +
            "AND (expiry_cycle = :expiryCycle OR expiry_period = :expiryPeriod)")
    public abstract TransactionNearExpiryDetail getDetailByHeaderAndItemAndUomAndExpiry(long headerId,
                                                                                        long itemId,
                                                                                        long uomId,
                                                                                        Long expiryCycle, String expiryPeriod);

    /**
     * Marks the owner's unread headers as read: those with status 9 to 11, and those with 3, 7 or
     * 8 whose user_id differs from the caller. DATETIME('now') stores SQLite's current UTC time.
     * Rows at 9 to 11 then become visible to getAll and observeUnsent.
     */
    @Query("UPDATE transaction_near_expiry_header SET message_read = 1, message_read_datetime = DATETIME('now') " +
            "WHERE message_read = 0 AND owner_id = :locationId AND (status IN (9,10,11) OR (status IN (3, 7, 8) AND user_id != :userId)) ")
    public abstract void markMessagesRead(long userId, long locationId);

    // Highest stored version of its table, 0 when empty (sent by the inventory sync)
    @Query("SELECT version FROM transaction_near_expiry_header ORDER BY version DESC LIMIT 1")
    public abstract long countPending();

    /** Headers sync has still to send (the dashboard's unsent data), re-read on every change. */
    @Query("SELECT * FROM transaction_near_expiry_header WHERE (status = 2 OR status = 6 OR status = 14 OR (status IN (9, 10, 11) AND message_read = 1))")
    public abstract androidx.lifecycle.LiveData<List<TransactionHeader>> observeUnsent();
}
