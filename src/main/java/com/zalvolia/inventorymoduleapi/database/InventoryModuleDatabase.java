package com.zalvolia.inventorymoduleapi.database;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.data.dao.AbstractListDao;
import app.data.dao.AppFailedSyncDao;
import app.data.dao.BaseAreaReferenceDao;
import app.data.dao.BaseEntityDao;
import app.data.dao.BaseOsaStatusDao;
import app.data.dao.CategoryDaoBase;
import app.data.dao.ConfigDao;
import app.data.dao.CycleDao;
import app.data.dao.ItemTagMappingDaoBase;
import app.data.dao.CycleItemDao;
import app.data.dao.CycleSummaryDao;
import app.data.dao.HeaderDao;
import app.data.dao.InventoryCountRepository;
import app.data.dao.InventoryFormulaDao;
import app.data.dao.InventoryItemDao;
import app.data.dao.InventoryTypeDaoBase;
import app.data.dao.InventoryTypeFormulaDao;
import app.data.dao.InventoryTypeFormulaDaoImpl;
import app.data.dao.ItemDao;
import app.data.dao.BrandDaoBase;
import app.data.dao.TypeConfigurationDaoBase;
import app.data.dao.ItemStatusDao;
import app.data.dao.ItemUomMappingDaoBase;
import app.data.dao.NearExpiryDao;
import app.data.dao.NearExpiryTransactionDao;
import app.data.dao.OsaDao;
import app.data.dao.OsaDetailDao;
import app.data.dao.OwnerDao;
import app.data.dao.PostRangeCleanupDao;
import app.data.dao.ProductDao;
import app.data.dao.ReasonDao;
import app.data.dao.SelloutHeaderDao;
import app.data.dao.SettingsDaoBase;
import app.data.dao.ShareOfShelfDetailsDao;
import app.data.dao.ShareOfShelfHeaderDao;
import app.data.dao.ShelfShareDao;
import app.data.dao.SkuDisplayDao;
import app.data.dao.StockDao;
import app.data.dao.TagDao;
import app.data.dao.TransactionDaoImpl;
import app.data.dao.TransactionHeaderDao;
import app.data.dao.TransactionNotCarriedDaoImpl;
import app.data.dao.TransactionOsaDao;
import app.data.dao.TransactionOsaDetailDao;
import app.data.dao.TransactionOsaHeaderDao;
import app.data.dao.UomDao;
import app.data.dao.UserItemDao;
import app.db.migrations.DatabaseMigrations;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTypeFormula;
import app.inventory.model.ItemNotCarried;
import app.inventory.model.Owner;
import app.inventory.model.TransactionHeader;
import app.inventory.model.TransactionNearExpiryDetail;

import java.util.ArrayList;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

/**
 * Room.databaseBuilder supplies the concrete subclass, which backs every abstract DAO getter
 * below. Each abstract getter maps to one DAO type, and the concrete getters only forward to them,
 * so changing an abstract getter's return type affects each alias that forwards to it.
 */
public abstract class InventoryModuleDatabase extends RoomDatabase {


    public static InventoryModuleDatabase instance;

    /**
     * Synchronized on the class, so two threads cannot both run the copy or both build a database.
     * Every later call returns the cached object without touching preferences or files. The copy
     * runs on the calling thread and may take as long as reading every table.
     */
    public static synchronized InventoryModuleDatabase getInstance(Context context) {
        if (instance == null) {
            // A null result means no encrypted database has been set up with a stored key on this
            // install, or the earlier commit of the key did not succeed.
            String passphrase = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("db-inventory-password", null);
            // Taken when no key is stored. The old file is left in place until the key is
            // committed, so an interrupted run comes back here. The partial encrypted file is then
            // deleted and rebuilt under a new random passphrase.
            if (passphrase == null) {
                // No passphrase yet: copy the old unencrypted database into a new encrypted one.
                passphrase = UUID.randomUUID().toString();
                // A null passphrase makes buildDatabase skip the SQLCipher factory, so the old
                // file opens as plain SQLite. Because ALL_MIGRATIONS is registered, opening it
                // brings it to the current schema, which is what gives the column names read
                // below.
                InventoryModuleDatabase oldDb = buildDatabase(context, "InventoryModuleApiDatabase.db", null);
                // Remove any encrypted file left by an earlier copy that did not finish.
                context.deleteDatabase("db-inventory.db");
                // Built with the new random passphrase, so every write below is encrypted under a
                // key that is not yet stored anywhere but this local variable.
                InventoryModuleDatabase newDb = buildDatabase(context, "db-inventory.db", passphrase);
                // If any copy step throws, the finally block still closes both databases. The
                // exception then leaves getInstance, so the passphrase is never stored, the old
                // file is kept, and instance stays null.
                try {
                // Inventory type items go through the DAO's getAllItems and upsertAll. Upsert
                // means a row whose key already exists in the new file is updated in place rather
                // than rejected.
                newDb.getInventoryTypeItemDao().upsertAll(oldDb.getInventoryTypeItemDao().getAllItems());
                newDb.getInventoryTypeItemDao().upsertAll(oldDb.getInventoryTypeItemDao().getAllItems());

                // These tables are copied row by row with a cursor over the old file instead of a
                // DAO read-all method. The cast requires the old database to return a
                // TransactionDaoImpl. Any other implementation throws ClassCastException
                // before a single header is copied.
                BaseEntityDao headerTarget = newDb.getTransactionHeaderDao();
                TransactionDaoImpl headerSource = (TransactionDaoImpl) oldDb.getTransactionHeaderDao();
                // A pooled query with zero bind arguments. It must go back to the pool through
                // release, which the finally block does after the cursor is closed.
                RoomSQLiteQuery headerQuery = RoomSQLiteQuery.acquire("SELECT * FROM transaction_headers", 0);
                // Room's guard that throws if this is called from inside a suspending transaction.
                // It is checked against the old database's connection, the one the cursor is
                // opened on.
                headerSource.db.assertNotSuspendingTransaction();
                // Passing false for the copy flag and null for the cancellation signal gives a
                // cursor that reads straight from the old file. All rows are then read into memory
                // before anything is written.
                Cursor headerCursor = DBUtil.query(headerSource.db, headerQuery, false, null);
                ArrayList headers;
                try {
                    // Every column index is looked up once by name before the loop. A column
                    // missing from the old schema makes getColumnIndexOrThrow throw here, inside
                    // the try, so the cursor is still closed and no header is written.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "user_id");
                    int typeIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "type_id");
                    int referenceNumberIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "reference_number");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "date");
                    int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "cycle_id");
                    int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "owner_id");
                    int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "device_modified_by");
                    int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "device_modified_datetime");
                    int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "device_created_datetime");
                    int deviceVersionIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "device_version");
                    int startLocationIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "start_location");
                    int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "start_latitude");
                    int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "start_longitude");
                    int endLocationIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "end_location");
                    int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "end_latitude");
                    int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "end_longitude");
                    int updatedByIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "updated_by");
                    int messageReadIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "message_read");
                    int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "message_read_datetime");
                    int createdByIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "created_by");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "version");
                    int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "module_id");
                    int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "modified_by");
                    int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "modified_datetime");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "status");
                    // Sized from the cursor's row count. An empty table gives an empty list, the
                    // loop never runs, and upsertAll receives no rows.
                    headers = new ArrayList<>(headerCursor.getCount());
                    while (headerCursor.moveToNext()) {
                        InventoryTransaction header = new InventoryTransaction();
                        // Columns that may hold NULL are checked with isNull and become a Java
                        // null. For example, a row with cycle_id NULL gets a null cycleId rather
                        // than 0. Columns read straight with getLong or getInt, such as type_id
                        // and owner_id, take whatever the cursor returns.
                        header.setId(headerCursor.isNull(idIndex) ? null : Long.valueOf(headerCursor.getLong(idIndex)));
                        header.setUserId(headerCursor.isNull(userIdIndex) ? null : Long.valueOf(headerCursor.getLong(userIdIndex)));
                        // Column names and setter names differ here: type_id goes to
                        // inventoryTypeId and date goes to transactionDate. Renaming either side
                        // means changing this mapping.
                        header.setInventoryTypeId(headerCursor.getLong(typeIdIndex));
                        header.setReferenceNumber(headerCursor.getString(referenceNumberIndex));
                        header.setTransactionDate(headerCursor.getString(dateIndex));
                        header.setCycleId(headerCursor.isNull(cycleIdIndex) ? null : Long.valueOf(headerCursor.getLong(cycleIdIndex)));
                        header.setOwnerId(headerCursor.getLong(ownerIdIndex));
                        header.setDeviceModifiedBy(headerCursor.getString(deviceModifiedByIndex));
                        header.setDeviceModifiedDatetime(headerCursor.getString(deviceModifiedDatetimeIndex));
                        header.setDeviceCreatedDatetime(headerCursor.getString(deviceCreatedDatetimeIndex));
                        header.setDeviceVersion(headerCursor.getLong(deviceVersionIndex));
                        header.setStartLocation(headerCursor.getString(startLocationIndex));
                        header.setStartLatitude(headerCursor.isNull(startLatitudeIndex) ? null : Double.valueOf(headerCursor.getDouble(startLatitudeIndex)));
                        header.setStartLongitude(headerCursor.isNull(startLongitudeIndex) ? null : Double.valueOf(headerCursor.getDouble(startLongitudeIndex)));
                        header.setEndLocation(headerCursor.getString(endLocationIndex));
                        header.setEndLatitude(headerCursor.isNull(endLatitudeIndex) ? null : Double.valueOf(headerCursor.getDouble(endLatitudeIndex)));
                        header.setEndLongitude(headerCursor.isNull(endLongitudeIndex) ? null : Double.valueOf(headerCursor.getDouble(endLongitudeIndex)));
                        header.setUpdatedBy(headerCursor.getString(updatedByIndex));
                        header.setMessageRead(headerCursor.isNull(messageReadIndex) ? null : Integer.valueOf(headerCursor.getInt(messageReadIndex)));
                        header.setMessageReadDatetime(headerCursor.getString(messageReadDatetimeIndex));
                        header.setCreatedBy(headerCursor.getString(createdByIndex));
                        header.setVersion(headerCursor.getLong(versionIndex));
                        header.setModuleId(headerCursor.getInt(moduleIdIndex));
                        header.setModifiedBy(headerCursor.getString(modifiedByIndex));
                        header.setModifiedDateTime(headerCursor.getString(modifiedDatetimeIndex));
                        header.setStatus(headerCursor.getInt(statusIndex));
                        headers.add(header);
                    }
                } finally {
                    // This runs even if mapping a row throws, so the cursor is closed and the
                    // query is released on every path.
                    headerCursor.close();
                    headerQuery.release();
                }
                // Written only after the cursor is closed and the query released. The whole table
                // is held in the list between the read and the write.
                headerTarget.upsertAll(headers);

                // Type formulae are read with getAllDetails rather than getAll, and are written
                // through the same DAO on the new file.
                newDb.getTransactionTypeFormulaeDao().upsertAll(oldDb.getTransactionTypeFormulaeDao().getAllDetails());

                // Same cursor copy as the headers above. This concrete source DAO exposes its
                // database under the field name database rather than db.
                BaseEntityDao nearExpiryHeaderTarget = newDb.getTransactionNearExpiryHeaderDao();
                TransactionNearExpiryHeaderDaoImpl nearExpiryHeaderSource =
                        (TransactionNearExpiryHeaderDaoImpl) oldDb.getTransactionNearExpiryHeaderDao();
                // Reads transaction_near_expiry_header. Its rows become TransactionHeader objects,
                // not InventoryTransaction, and carry no type_id, reference_number, date or
                // device_version columns.
                RoomSQLiteQuery nearExpiryHeaderQuery = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header", 0);
                nearExpiryHeaderSource.database.assertNotSuspendingTransaction();
                Cursor nearExpiryHeaderCursor = DBUtil.query(nearExpiryHeaderSource.database, nearExpiryHeaderQuery, false, null);
                ArrayList nearExpiryHeaders;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "id");
                    int transactionCodeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "transaction_code");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "user_id");
                    int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "cycle_id");
                    int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "owner_id");
                    int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "device_modified_by");
                    int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "device_modified_datetime");
                    int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "device_created_datetime");
                    int startLocationIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "start_location");
                    int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "start_latitude");
                    int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "start_longitude");
                    int endLocationIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "end_location");
                    int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "end_latitude");
                    int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "end_longitude");
                    int updatedByIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "updated_by");
                    int messageReadIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "message_read");
                    int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "message_read_datetime");
                    int createdByIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "created_by");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "version");
                    int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "module_id");
                    int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "modified_by");
                    int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "modified_datetime");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryHeaderCursor, "status");
                    nearExpiryHeaders = new ArrayList<>(nearExpiryHeaderCursor.getCount());
                    while (nearExpiryHeaderCursor.moveToNext()) {
                        TransactionHeader header = new TransactionHeader();
                        header.setId(nearExpiryHeaderCursor.isNull(idIndex) ? null : Long.valueOf(nearExpiryHeaderCursor.getLong(idIndex)));
                        // The transaction_code column maps to the code property. The rest mirror
                        // the inventory header mapping above, with the same isNull handling for
                        // ids, coordinates and message_read.
                        header.setCode(nearExpiryHeaderCursor.getString(transactionCodeIndex));
                        header.setUserId(nearExpiryHeaderCursor.isNull(userIdIndex) ? null : Long.valueOf(nearExpiryHeaderCursor.getLong(userIdIndex)));
                        header.setCycleId(nearExpiryHeaderCursor.isNull(cycleIdIndex) ? null : Long.valueOf(nearExpiryHeaderCursor.getLong(cycleIdIndex)));
                        header.setOwnerId(nearExpiryHeaderCursor.getLong(ownerIdIndex));
                        header.setDeviceModifiedBy(nearExpiryHeaderCursor.getString(deviceModifiedByIndex));
                        header.setDeviceModifiedDatetime(nearExpiryHeaderCursor.getString(deviceModifiedDatetimeIndex));
                        header.setDeviceCreatedDatetime(nearExpiryHeaderCursor.getString(deviceCreatedDatetimeIndex));
                        header.setStartLocation(nearExpiryHeaderCursor.getString(startLocationIndex));
                        header.setStartLatitude(nearExpiryHeaderCursor.isNull(startLatitudeIndex) ? null : Double.valueOf(nearExpiryHeaderCursor.getDouble(startLatitudeIndex)));
                        header.setStartLongitude(nearExpiryHeaderCursor.isNull(startLongitudeIndex) ? null : Double.valueOf(nearExpiryHeaderCursor.getDouble(startLongitudeIndex)));
                        header.setEndLocation(nearExpiryHeaderCursor.getString(endLocationIndex));
                        header.setEndLatitude(nearExpiryHeaderCursor.isNull(endLatitudeIndex) ? null : Double.valueOf(nearExpiryHeaderCursor.getDouble(endLatitudeIndex)));
                        header.setEndLongitude(nearExpiryHeaderCursor.isNull(endLongitudeIndex) ? null : Double.valueOf(nearExpiryHeaderCursor.getDouble(endLongitudeIndex)));
                        header.setUpdatedBy(nearExpiryHeaderCursor.getString(updatedByIndex));
                        header.setMessageRead(nearExpiryHeaderCursor.isNull(messageReadIndex) ? null : Integer.valueOf(nearExpiryHeaderCursor.getInt(messageReadIndex)));
                        header.setMessageReadDatetime(nearExpiryHeaderCursor.getString(messageReadDatetimeIndex));
                        header.setCreatedBy(nearExpiryHeaderCursor.getString(createdByIndex));
                        header.setVersion(nearExpiryHeaderCursor.getLong(versionIndex));
                        header.setModuleId(nearExpiryHeaderCursor.getInt(moduleIdIndex));
                        header.setModifiedBy(nearExpiryHeaderCursor.getString(modifiedByIndex));
                        header.setModifiedDateTime(nearExpiryHeaderCursor.getString(modifiedDatetimeIndex));
                        header.setStatus(nearExpiryHeaderCursor.getInt(statusIndex));
                        nearExpiryHeaders.add(header);
                    }
                } finally {
                    nearExpiryHeaderCursor.close();
                    nearExpiryHeaderQuery.release();
                }
                nearExpiryHeaderTarget.upsertAll(nearExpiryHeaders);

                // The detail DAO is reached through getTransactionNearExpiryDetailDao, which
                // returns getNearExpiryDetailDao. It is declared as CycleItemDao and is cast to
                // NearExpiryDao to reach its database field. Any other implementation throws
                // ClassCastException here.
                BaseEntityDao nearExpiryDetailTarget = newDb.getTransactionNearExpiryDetailDao();
                NearExpiryDao nearExpiryDetailSource =
                        (NearExpiryDao) oldDb.getTransactionNearExpiryDetailDao();
                RoomSQLiteQuery nearExpiryDetailQuery = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_detail ", 0);
                nearExpiryDetailSource.database.assertNotSuspendingTransaction();
                Cursor nearExpiryDetailCursor = DBUtil.query(nearExpiryDetailSource.database, nearExpiryDetailQuery, false, null);
                ArrayList nearExpiryDetails;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryDetailCursor, "id");
                    int headerIdIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryDetailCursor, "header_id");
                    int itemIdIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryDetailCursor, "item_id");
                    int quantityIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryDetailCursor, "quantity");
                    int uomIdIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryDetailCursor, "uom_id");
                    int expiryPeriodIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryDetailCursor, "expiry_period");
                    int expiryCycleIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryDetailCursor, "expiry_cycle");
                    int sentIndex = CursorUtil.getColumnIndexOrThrow(nearExpiryDetailCursor, "sent");
                    nearExpiryDetails = new ArrayList<>(nearExpiryDetailCursor.getCount());
                    while (nearExpiryDetailCursor.moveToNext()) {
                        TransactionNearExpiryDetail detail = new TransactionNearExpiryDetail();
                        // Unlike the header tables, id is read without an isNull check. header_id,
                        // quantity and expiry_cycle are the nullable columns in this mapping.
                        detail.setId(nearExpiryDetailCursor.getLong(idIndex));
                        detail.setHeaderId(nearExpiryDetailCursor.isNull(headerIdIndex) ? null : Long.valueOf(nearExpiryDetailCursor.getLong(headerIdIndex)));
                        detail.setItemId(nearExpiryDetailCursor.getLong(itemIdIndex));
                        detail.setQuantity(nearExpiryDetailCursor.isNull(quantityIndex) ? null : Double.valueOf(nearExpiryDetailCursor.getDouble(quantityIndex)));
                        detail.setUomId(nearExpiryDetailCursor.getLong(uomIdIndex));
                        detail.setExpiryPeriod(nearExpiryDetailCursor.getString(expiryPeriodIndex));
                        detail.setExpiryCycle(nearExpiryDetailCursor.isNull(expiryCycleIndex) ? null : Long.valueOf(nearExpiryDetailCursor.getLong(expiryCycleIndex)));
                        // sent is stored as an int and copied as is.
                        detail.setSent(nearExpiryDetailCursor.getInt(sentIndex));
                        nearExpiryDetails.add(detail);
                    }
                } finally {
                    nearExpiryDetailCursor.close();
                    nearExpiryDetailQuery.release();
                }
                nearExpiryDetailTarget.upsertAll(nearExpiryDetails);

                BaseEntityDao notCarriedTarget = newDb.getTransactionNotCarriedDao();
                // The not-carried DAO is declared as UserItemDao and is cast to
                // TransactionNotCarriedDaoImpl. That class exposes its connection as db, like the
                // inventory header source.
                TransactionNotCarriedDaoImpl notCarriedSource = (TransactionNotCarriedDaoImpl) oldDb.getTransactionNotCarriedDao();
                RoomSQLiteQuery notCarriedQuery = RoomSQLiteQuery.acquire("SELECT * FROM transaction_not_carried ", 0);
                notCarriedSource.db.assertNotSuspendingTransaction();
                Cursor notCarriedCursor = DBUtil.query(notCarriedSource.db, notCarriedQuery, false, null);
                ArrayList notCarriedItems;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "user_id");
                    int itemIdIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "item_id");
                    int isNotCarriedIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "is_not_carried");
                    int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "owner_id");
                    int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "device_modified_by");
                    int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "device_modified_datetime");
                    int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "device_created_datetime");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "version");
                    int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "module_id");
                    int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "modified_by");
                    int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "modified_datetime");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(notCarriedCursor, "status");
                    notCarriedItems = new ArrayList<>(notCarriedCursor.getCount());
                    while (notCarriedCursor.moveToNext()) {
                        ItemNotCarried notCarried = new ItemNotCarried();
                        notCarried.setId(notCarriedCursor.isNull(idIndex) ? null : Long.valueOf(notCarriedCursor.getLong(idIndex)));
                        notCarried.setUserId(notCarriedCursor.isNull(userIdIndex) ? null : Long.valueOf(notCarriedCursor.getLong(userIdIndex)));
                        notCarried.setItemId(notCarriedCursor.getLong(itemIdIndex));
                        // is_not_carried is read as a long, not a boolean, and passed unchanged to
                        // setIsNotCarried.
                        notCarried.setIsNotCarried(notCarriedCursor.getLong(isNotCarriedIndex));
                        notCarried.setOwnerId(notCarriedCursor.getLong(ownerIdIndex));
                        notCarried.setDeviceModifiedBy(notCarriedCursor.getString(deviceModifiedByIndex));
                        notCarried.setDeviceModifiedDatetime(notCarriedCursor.getString(deviceModifiedDatetimeIndex));
                        notCarried.setDeviceCreatedDatetime(notCarriedCursor.getString(deviceCreatedDatetimeIndex));
                        notCarried.setVersion(notCarriedCursor.getLong(versionIndex));
                        notCarried.setModuleId(notCarriedCursor.getInt(moduleIdIndex));
                        notCarried.setModifiedBy(notCarriedCursor.getString(modifiedByIndex));
                        notCarried.setModifiedDateTime(notCarriedCursor.getString(modifiedDatetimeIndex));
                        notCarried.setStatus(notCarriedCursor.getInt(statusIndex));
                        notCarriedItems.add(notCarried);
                    }
                } finally {
                    notCarriedCursor.close();
                    notCarriedQuery.release();
                }
                notCarriedTarget.upsertAll(notCarriedItems);

                // Inventory types go through getInventoryTypeDao, the same DAO that
                // getInventoryItemDao returns.
                newDb.getInventoryTypeDao().upsertAll(oldDb.getInventoryTypeDao().getAll());

                BaseEntityDao formulaTarget = newDb.getInventoryTypeFormulaeDao();
                // The formula DAO is declared as InventoryTypeFormulaDao and is cast to
                // InventoryTypeFormulaDaoImpl. That class exposes its connection as database.
                InventoryTypeFormulaDaoImpl formulaSource = (InventoryTypeFormulaDaoImpl) oldDb.getInventoryTypeFormulaeDao();
                RoomSQLiteQuery formulaQuery = RoomSQLiteQuery.acquire("SELECT * FROM inventory_type_formulae ", 0);
                formulaSource.database.assertNotSuspendingTransaction();
                Cursor formulaCursor = DBUtil.query(formulaSource.database, formulaQuery, false, null);
                ArrayList formulae;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(formulaCursor, "id");
                    int typeIdIndex = CursorUtil.getColumnIndexOrThrow(formulaCursor, "type_id");
                    int termTypeIdIndex = CursorUtil.getColumnIndexOrThrow(formulaCursor, "term_type_id");
                    int behaviorIndex = CursorUtil.getColumnIndexOrThrow(formulaCursor, "behavior");
                    formulae = new ArrayList<>(formulaCursor.getCount());
                    while (formulaCursor.moveToNext()) {
                        InventoryTypeFormula formula = new InventoryTypeFormula();
                        // All four formula columns are read without isNull checks, so each field
                        // takes the cursor's value directly.
                        formula.setId(formulaCursor.getLong(idIndex));
                        formula.setTypeId(formulaCursor.getLong(typeIdIndex));
                        formula.setTermTypeId(formulaCursor.getLong(termTypeIdIndex));
                        formula.setBehavior(formulaCursor.getInt(behaviorIndex));
                        formulae.add(formula);
                    }
                } finally {
                    formulaCursor.close();
                    formulaQuery.release();
                }
                formulaTarget.upsertAll(formulae);

                BaseEntityDao ownerTarget = newDb.getOwnerDao();
                // The owner DAO is declared as ConfigDao and is cast to OwnerDao. That class
                // exposes its connection under the field __db.
                OwnerDao ownerSource = (OwnerDao) oldDb.getOwnerDao();
                RoomSQLiteQuery ownerQuery = RoomSQLiteQuery.acquire("SELECT * FROM owner ", 0);
                ownerSource.__db.assertNotSuspendingTransaction();
                Cursor ownerCursor = DBUtil.query(ownerSource.__db, ownerQuery, false, null);
                ArrayList owners;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(ownerCursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(ownerCursor, "name");
                    owners = new ArrayList<>(ownerCursor.getCount());
                    while (ownerCursor.moveToNext()) {
                        long id = ownerCursor.getLong(idIndex);
                        String name = ownerCursor.getString(nameIndex);
                        // Owners are built through the two-argument constructor rather than
                        // setters, so each row needs only id and name.
                        owners.add(new Owner(id, name));
                    }
                } finally {
                    ownerCursor.close();
                    ownerQuery.release();
                }
                ownerTarget.upsertAll(owners);

                // The remaining tables go through each DAO's read method and are inserted
                // unchanged. Some read methods are not named getAll, such as getAllDetails and
                // getShareOfShelfDetailsList. Each one pairs with the insert on the same line. The
                // two OSA DAOs write through insertAll, the others through upsertAll.
                newDb.getTransactionDetailDao().upsertAll(oldDb.getTransactionDetailDao().getAll());
                newDb.getCycleDao().upsertAll(oldDb.getCycleDao().getAll());
                newDb.getTypeConfigurationDao().upsertAll(oldDb.getTypeConfigurationDao().getAll());
                newDb.getItemTagMappingDao().upsertAll(oldDb.getItemTagMappingDao().getAll());
                newDb.getItemUomDao().upsertAll(oldDb.getItemUomDao().getAll());
                newDb.getOsaStatusDao().upsertAll(oldDb.getOsaStatusDao().getAll());
                newDb.getReasonDao().upsertAll(oldDb.getReasonDao().getAll());
                newDb.getUomConversionDao().upsertAll(oldDb.getUomConversionDao().getAll());
                newDb.getUomDao().upsertAll(oldDb.getUomDao().getAll());
                // Share-of-shelf details are read with getShareOfShelfDetailsList and written with
                // insertAllDetails. These method names differ from the getAll and upsertAll pair
                // used on most lines here.
                newDb.getShareOfShelfDetailsDao().insertAllDetails(oldDb.getShareOfShelfDetailsDao().getShareOfShelfDetailsList());
                newDb.getItemOwnerMappingDao().upsertAll(oldDb.getItemOwnerMappingDao().getAll());
                newDb.getSettingsDao().upsertAll(oldDb.getSettingsDao().getAll());
                newDb.getBrandDao().upsertAll(oldDb.getBrandDao().getAll());
                newDb.getCategoryDao().upsertAll(oldDb.getCategoryDao().getAll());
                newDb.getHistoricalItemOwnerDao().upsertAll(oldDb.getHistoricalItemOwnerDao().getAll());
                newDb.getItemBarcodeDao().upsertAll(oldDb.getItemBarcodeDao().getAll());
                // getLocationDao forwards to getShareOfShelfDetailsDao, so this line calls getAll
                // and upsertAll on the same DAO object used just above.
                newDb.getLocationDao().upsertAll(oldDb.getLocationDao().getAll());
                newDb.getTagDao().upsertAll(oldDb.getTagDao().getAll());
                newDb.getLogDao().upsertAll(oldDb.getLogDao().getAll());
                newDb.getModuleDao().upsertAll(oldDb.getModuleDao().getAll());
                newDb.getTransactionTypeDao().upsertAll(oldDb.getTransactionTypeDao().getAll());
                newDb.getStockCountDetailDao().upsertAll(oldDb.getStockCountDetailDao().getAll());
                newDb.getSelloutTransactionDailyDao().upsertAll(oldDb.getSelloutTransactionDailyDao().getAll());
                newDb.getSelloutDetailDao().upsertAll(oldDb.getSelloutDetailDao().getAll());
                newDb.getSelloutHeaderDao().upsertAll(oldDb.getSelloutHeaderDao().getAll());
                newDb.getOsaHeaderDao().insertAll(oldDb.getOsaHeaderDao().getAll());
                newDb.getOsaDetailDao().insertAll(oldDb.getOsaDetailDao().getAll());
                // close is called on both databases before the passphrase is stored.
                } finally {
                    // The new database is closed before the old one. Both are closed even on
                    // failure, so neither connection stays open once getInstance returns or
                    // throws.
                    newDb.close();
                    oldDb.close();
                }
                // commit writes synchronously and returns whether the write succeeded. The old
                // file is deleted only on true. On false the old file stays, this call still opens
                // the encrypted file with the passphrase held in memory, and the next process
                // start finds no key and copies again.
                if (PreferenceManager.getDefaultSharedPreferences(context).edit().putString("db-inventory-password", passphrase).commit()) {
                    context.deleteDatabase("InventoryModuleApiDatabase.db");
                }
            }

            // Opens the encrypted file on both paths: just built above, or set up on an earlier
            // run. It uses the key that was either read from preferences or made in this call.
            InventoryModuleDatabase db = buildDatabase(context, "db-inventory.db", passphrase);
            final String memSecPragma = "PRAGMA cipher_memory_security = OFF;";
            db.getOpenHelper().getWritableDatabase().query(new SimpleSQLiteQuery(memSecPragma, new Object[0])).close();
            instance = db;
        }
        return instance;
    }

    /**
     * Also returned by getInventoryItemDao. The copy reads and writes inventory types through it.
     */
    public abstract SkuDisplayDao getInventoryTypeDao();

    /**
     * Read during the copy through the InventoryTypeFormulaDaoImpl cast. It is also the declared
     * type that formulaTarget is assigned from.
     */
    public abstract InventoryTypeFormulaDao getInventoryTypeFormulaeDao();

    /**
     * Also returned by getTransactionHeaderUpdateDao and transactionHeaderDao. The copy casts the
     * old database's instance to TransactionDaoImpl.
     */
    public abstract TransactionHeaderDao getTransactionHeaderDao();

    /**
     * Also returned by getNearExpiryTransactionDao, and as InventoryItemDao by inventoryItemDao.
     * For that to compile, this return type must be assignable to InventoryItemDao.
     */
    public abstract NearExpiryTransactionDao getTransactionNearExpiryHeaderDao();

    /**
     * The near-expiry detail DAO under its second name: the same instance as getNearExpiryDetailDao.
     */
    public CycleItemDao getTransactionNearExpiryDetailDao() {
        return getNearExpiryDetailDao();
    }

    /**
     * Also returned by getUserItemDao. The copy casts it to TransactionNotCarriedDaoImpl.
     */
    public abstract UserItemDao getTransactionNotCarriedDao();

    /**
     * The first table the copy moves, through getAllItems and upsertAll.
     */
    public abstract InventoryTypeDaoBase getInventoryTypeItemDao();

    /**
     * Also returned by transactionDetailDao. The copy moves its rows through getAllDetails.
     */
    public abstract InventoryCountRepository getTransactionTypeFormulaeDao();

    /**
     * The copy casts the old database's instance to OwnerDao to reach its connection.
     */
    public abstract ConfigDao getOwnerDao();

    /**
     * Also returned by getTransactionOsaDao.
     */
    public abstract TransactionOsaDao getTransactionDetailDao();

    /**
     * Copied with getAll and upsertAll.
     */
    public abstract TagDao getCycleDao();

    public abstract TypeConfigurationDaoBase getTypeConfigurationDao();

    public abstract ItemTagMappingDaoBase getItemTagMappingDao();

    public abstract ItemUomMappingDaoBase getItemUomDao();

    public abstract BaseOsaStatusDao getOsaStatusDao();

    public abstract ReasonDao getReasonDao();

    public abstract ItemDao getUomConversionDao();

    public abstract UomDao getUomDao();

    public abstract ShareOfShelfDetailsDao getShareOfShelfDetailsDao();

    public abstract ItemStatusDao getItemOwnerMappingDao();

    public abstract SettingsDaoBase getSettingsDao();

    public abstract BrandDaoBase getBrandDao();

    public abstract CategoryDaoBase getCategoryDao();

    public abstract BaseAreaReferenceDao getHistoricalItemOwnerDao();

    /**
     * Also returned by getTransactionShareOfShelfHeaderDao and shareOfShelfHeaderDao. All three
     * names give the same instance.
     */
    public abstract ShareOfShelfHeaderDao getItemBarcodeDao();

    /**
     * The share-of-shelf details DAO under its second name: the same instance as getShareOfShelfDetailsDao.
     */
    public ShelfShareDao getLocationDao() {
        return getShareOfShelfDetailsDao();
    }

    public abstract AbstractListDao getTagDao();

    public abstract AppFailedSyncDao getLogDao();

    public abstract HeaderDao getModuleDao();

    /**
     * Also returned by getModuleOwnerMappingDao.
     */
    public abstract OsaDao getTransactionTypeDao();

    /**
     * Also returned by getSelloutTargetDao.
     */
    public abstract ProductDao getStockCountDetailDao();

    /**
     * Backs getTransactionNearExpiryDetailDao and getNearExpiryDao. The latter casts the result to
     * NearExpiryDao.
     */
    public abstract CycleItemDao getNearExpiryDetailDao();

    /**
     * Also returned by selloutDetailDao.
     */
    public abstract OsaDetailDao getSelloutDetailDao();

    /**
     * Also returned by selloutTransactionDao and getTransactionSelloutDao.
     */
    public abstract SelloutHeaderDao getSelloutHeaderDao();

    /**
     * Also returned by getSelloutTxnTypeDao. The copy in getInstance does not read or write
     * through it.
     */
    public abstract CycleDao getTransactionCycleDao();

    /**
     * Copied with getAll and insertAll rather than upsertAll. Also returned by
     * getTransactionOsaHeaderDao.
     */
    public abstract TransactionOsaHeaderDao getOsaHeaderDao();

    /**
     * Copied with getAll and insertAll, after the OSA header rows.
     */
    public abstract TransactionOsaDetailDao getOsaDetailDao();

    /**
     * Each call returns a new database object for the named file, and the caller must close it.
     * getInstance does this for the two objects used in the copy and keeps only the third. A null
     * passphrase opens the file unencrypted.
     */
    public static InventoryModuleDatabase buildDatabase(Context context, String name, String passphrase) {
        RoomDatabase.Builder<InventoryModuleDatabase> builder = Room.databaseBuilder(
                context,
                InventoryModuleDatabase.class,
                name
        );
        // Lets queries run on the main thread. getInstance runs the whole copy synchronously on
        // whichever thread first calls it.
        builder.allowMainThreadQueries();
        // The same migration set is used for the old plain file and the encrypted file, so both
        // reach the same schema before any row is read or written.
        builder.addMigrations(DatabaseMigrations.ALL_MIGRATIONS);
        if (passphrase != null) {
            // The passphrase characters are turned into key bytes, and SupportFactory opens every
            // connection of this database with that key.
            builder.openHelperFactory(new SupportFactory(SQLiteDatabase.getBytes(passphrase.toCharArray())));
        }
        return builder.build();
    }

    /**
     * Not used by the copy in getInstance. Its tables are not moved when the old file is
     * converted.
     */
    public abstract CycleSummaryDao getSelloutAttachmentDao();

    /**
     * Not used by the copy in getInstance.
     */
    public abstract InventoryFormulaDao getInventoryFormulaDao();

    /**
     * Not used by the copy in getInstance.
     */
    public abstract PostRangeCleanupDao getPostRangeCleanupDao();

    /**
     * The copy moves its rows through getAll and upsertAll.
     */
    public abstract StockDao getSelloutTransactionDailyDao();

    /*
     * Other names the callers use for DAOs declared above; each returns the same instance.
     */
    public ShareOfShelfHeaderDao getTransactionShareOfShelfHeaderDao() {
        return getItemBarcodeDao();
    }

    /**
     * The sell-out header DAO under its Room name (the _Impl's selloutHeaderDao).
     */
    public SelloutHeaderDao selloutTransactionDao() {
        return getSelloutHeaderDao();
    }

    /**
     * The sell-out detail DAO under its Room name (the _Impl's selloutDetailDao).
     */
    public OsaDetailDao selloutDetailDao() {
        return getSelloutDetailDao();
    }

    /**
     * Forwards to getOsaHeaderDao, so OSA header writes made through either name reach the same
     * DAO.
     */
    public TransactionOsaHeaderDao getTransactionOsaHeaderDao() {
        return getOsaHeaderDao();
    }

    /**
     * Forwards to getTransactionNotCarriedDao.
     */
    public UserItemDao getUserItemDao() {
        return getTransactionNotCarriedDao();
    }

    /**
     * Same instance as getTransactionHeaderDao and transactionHeaderDao.
     */
    public TransactionHeaderDao getTransactionHeaderUpdateDao() {
        return getTransactionHeaderDao();
    }

    public NearExpiryDao getNearExpiryDao() {
        // The same NearExpiryDao cast the copy uses. It throws ClassCastException if
        // getNearExpiryDetailDao returns any other CycleItemDao.
        return (NearExpiryDao) getTransactionNearExpiryDetailDao();
    }

    /**
     * Forwards to getTransactionNearExpiryHeaderDao.
     */
    public NearExpiryTransactionDao getNearExpiryTransactionDao() {
        return getTransactionNearExpiryHeaderDao();
    }

    /**
     * The near-expiry header DAO as the item-mapping DAO it extends (UpdateNearExpiryCoroutine asks
     * it hasMapping(owner, cycle)).
     */
    public InventoryItemDao inventoryItemDao() {
        return getTransactionNearExpiryHeaderDao();
    }

    /**
     * Forwards to getBrandDao.
     */
    public BrandDaoBase getMasterListDao() {
        return getBrandDao();
    }

    /**
     * Forwards to getInventoryTypeDao, so it returns a SkuDisplayDao.
     */
    public SkuDisplayDao getInventoryItemDao() {
        return getInventoryTypeDao();
    }

    /**
     * Forwards to getTransactionCycleDao.
     */
    public CycleDao getSelloutTxnTypeDao() {
        return getTransactionCycleDao();
    }

    /**
     * Forwards to getStockCountDetailDao.
     */
    public ProductDao getSelloutTargetDao() {
        return getStockCountDetailDao();
    }


    /**
     * Returns the same instance as selloutTransactionDao and getSelloutHeaderDao.
     */
    public SelloutHeaderDao getTransactionSelloutDao() {
        return getSelloutHeaderDao();
    }

    /**
     * Forwards to getTransactionTypeDao.
     */
    public OsaDao getModuleOwnerMappingDao() {
        return getTransactionTypeDao();
    }

    /**
     * Forwards to getTransactionDetailDao.
     */
    public TransactionOsaDao getTransactionOsaDao() {
        return getTransactionDetailDao();
    }

    /**
     * The inventory transaction header DAO under its Room name (the _Impl's transactionHeaderDao).
     */
    public TransactionHeaderDao transactionHeaderDao() {
        return getTransactionHeaderDao();
    }

    /**
     * The inventory transaction detail DAO under its Room name (the _Impl's transactionDetailDao).
     */
    public InventoryCountRepository transactionDetailDao() {
        // Goes by the code, not the name: it forwards to getTransactionTypeFormulaeDao. That is
        // the DAO whose rows the copy moves through getAllDetails.
        return getTransactionTypeFormulaeDao();
    }

    /**
     * The share-of-shelf header DAO under its Room name (the _Impl's shareOfShelfHeaderDao).
     */
    public ShareOfShelfHeaderDao shareOfShelfHeaderDao() {
        // Same instance as getItemBarcodeDao and getTransactionShareOfShelfHeaderDao.
        return getItemBarcodeDao();
    }

    /**
     * The share-of-shelf detail DAO under its Room name (the _Impl's shareOfShelfDetailDao).
     */
    public ShareOfShelfDetailsDao shareOfShelfDetailsDao() {
        // Same instance as getShareOfShelfDetailsDao and, through getLocationDao's forward, as
        // getLocationDao.
        return getShareOfShelfDetailsDao();
    }


}
