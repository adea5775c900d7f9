package com.zalvolia.inventorymoduleapi.database;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import app.inventory.core.dao.BaseDao;
import app.inventory.core.dao.CategoryDao;
import app.data.dao.CycleDao;
import app.data.dao.CycleItemDao;
import app.inventory.core.dao.InventoryTypeDao;
import app.data.dao.InventoryTypeFormulaDao;
import app.data.dao.InventoryTypeFormulaDaoImpl;
import app.inventory.core.dao.InventoryTypeItemDao;
import app.inventory.core.dao.ItemBarcodeDao;
import app.inventory.core.dao.ItemCategoryDao;
import app.data.dao.ItemDao;
import app.inventory.core.dao.ItemExpiryDao;
import app.inventory.core.dao.ItemImageDao;
import app.inventory.core.dao.ItemNoteDao;
import app.inventory.core.dao.ItemTypeDao;
import app.inventory.core.dao.ItemUomDao;
import app.inventory.core.dao.LocationDao;
import app.inventory.core.dao.LogDao;
import app.inventory.core.dao.MigrationDao;
import app.inventory.core.dao.ModuleDao;
import app.inventory.core.dao.NotificationDao;
import app.data.dao.OwnerDao;
import app.inventory.core.dao.OwnerDaoImpl;
import app.inventory.core.dao.SettingsDao;
import app.inventory.core.dao.StockCountDao;
import app.inventory.core.dao.StockCountDetailDao;
import app.inventory.core.dao.SyncDao;
import app.inventory.core.dao.SyncStatusDao;
import app.inventory.core.dao.TransactionCodeDao;
import app.inventory.core.dao.TransactionCycleDao;
import app.inventory.core.dao.TransactionDetailDao;
import app.data.dao.TransactionHeaderDao;
import app.inventory.core.dao.TransactionHeaderDaoImpl;
import app.inventory.core.dao.TransactionItemDao;
import app.inventory.core.dao.TransactionNearExpiryDetailDao;
import app.inventory.core.dao.TransactionNearExpiryDetailDaoImpl;
import app.inventory.core.dao.TransactionNearExpiryHeaderDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.inventory.core.dao.TransactionNotCarriedDao;
import app.data.dao.TransactionNotCarriedDaoImpl;
import app.inventory.core.dao.TransactionOwnerDao;
import app.inventory.core.dao.TransactionSubDao;
import app.inventory.core.dao.TransactionSubDetailDao;
import app.inventory.core.dao.TransactionTypeDao;
import app.inventory.core.dao.TransactionTypeFormulaeDao;
import app.inventory.core.dao.UserDao;
import app.db.migrations.DatabaseMigrations;
import app.inventory.model.InventoryTypeFormula;
import app.inventory.model.ItemNotCarried;
import app.inventory.model.Owner;
import app.inventory.model.TransactionHeader;
import app.inventory.model.TransactionNearExpiryDetail;
import app.inventory.core.model.TransactionNearExpiryHeader;

import g0.c0.l;
import g0.c0.n;

import java.util.ArrayList;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

/**
 * Encrypted database for the inventory module. Callers go through getInstance. On the first run it
 * copies the older unencrypted file into an encrypted one, and after that it hands out a single
 * instance per process.
 */
public abstract class InventoryModuleDatabase extends l {


    /**
     * Stays null until getInstance has built and configured a database. Within this class only
     * getInstance assigns it, and nothing here resets it.
     */
    public static InventoryModuleDatabase instance;

    /**
     * Returns the shared database and builds it on the first call. The stored passphrase decides
     * the path. If none is stored, the one-time copy from "InventoryModuleApiDatabase.db" into
     * "db-inventory.db" runs first. If one is stored, the encrypted file is opened directly.
     */
    public static InventoryModuleDatabase getInstance(Context context) {
        if (instance == null) {
            // This key must match the one written at the end of the copy. A null here is the only
            // thing that starts the copy.
            String passphrase = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("db-inventory-password", null);
            if (passphrase == null) {
                // No passphrase yet: copy the old unencrypted database into a new encrypted one.
                passphrase = UUID.randomUUID().toString();
                // With a null passphrase no SupportFactory is set, so the old file is opened
                // without the passphrase. Both builders get DatabaseMigrations.ALL_MIGRATIONS, the
                // old file included.
                InventoryModuleDatabase oldDb = buildDatabase(context, "InventoryModuleApiDatabase.db", null);
                InventoryModuleDatabase newDb = buildDatabase(context, "db-inventory.db", passphrase);
                newDb.getInventoryTypeItemDao().insertAll(oldDb.getInventoryTypeItemDao().getAllItems());
                newDb.getInventoryTypeItemDao().insertAll(oldDb.getInventoryTypeItemDao().getAllItems());

                // These tables are copied row by row with a cursor over the old file instead of a
                // DAO read-all method. The cast requires the old database to return a
                // TransactionHeaderDaoImpl. Any other implementation throws ClassCastException
                // before a single header is copied.
                BaseDao headerTarget = newDb.getTransactionHeaderDao();
                TransactionHeaderDaoImpl headerSource = (TransactionHeaderDaoImpl) oldDb.getTransactionHeaderDao();
                n headerQuery = n.d("SELECT * FROM transaction_headers", 0);
                headerSource.db.b();
                // Every row is loaded into memory before insertAll. A table of N rows becomes one
                // list of N objects.
                Cursor headerCursor = g0.c0.v.b.b(headerSource.db, headerQuery, false, null);
                ArrayList headers;
                try {
                    // Column positions are looked up by name once, before the loop. Because of
                    // this, the copy does not depend on the column order in the old table.
                    int idIndex = g0.a0.b.f(headerCursor, "id");
                    int userIdIndex = g0.a0.b.f(headerCursor, "user_id");
                    int typeIdIndex = g0.a0.b.f(headerCursor, "type_id");
                    int referenceNumberIndex = g0.a0.b.f(headerCursor, "reference_number");
                    int dateIndex = g0.a0.b.f(headerCursor, "date");
                    int cycleIdIndex = g0.a0.b.f(headerCursor, "cycle_id");
                    int ownerIdIndex = g0.a0.b.f(headerCursor, "owner_id");
                    int deviceModifiedByIndex = g0.a0.b.f(headerCursor, "device_modified_by");
                    int deviceModifiedDatetimeIndex = g0.a0.b.f(headerCursor, "device_modified_datetime");
                    int deviceCreatedDatetimeIndex = g0.a0.b.f(headerCursor, "device_created_datetime");
                    int deviceVersionIndex = g0.a0.b.f(headerCursor, "device_version");
                    int startLocationIndex = g0.a0.b.f(headerCursor, "start_location");
                    int startLatitudeIndex = g0.a0.b.f(headerCursor, "start_latitude");
                    int startLongitudeIndex = g0.a0.b.f(headerCursor, "start_longitude");
                    int endLocationIndex = g0.a0.b.f(headerCursor, "end_location");
                    int endLatitudeIndex = g0.a0.b.f(headerCursor, "end_latitude");
                    int endLongitudeIndex = g0.a0.b.f(headerCursor, "end_longitude");
                    int updatedByIndex = g0.a0.b.f(headerCursor, "updated_by");
                    int messageReadIndex = g0.a0.b.f(headerCursor, "message_read");
                    int messageReadDatetimeIndex = g0.a0.b.f(headerCursor, "message_read_datetime");
                    int createdByIndex = g0.a0.b.f(headerCursor, "created_by");
                    int versionIndex = g0.a0.b.f(headerCursor, "version");
                    int moduleIdIndex = g0.a0.b.f(headerCursor, "module_id");
                    int modifiedByIndex = g0.a0.b.f(headerCursor, "modified_by");
                    int modifiedDatetimeIndex = g0.a0.b.f(headerCursor, "modified_datetime");
                    int statusIndex = g0.a0.b.f(headerCursor, "status");
                    // The list is presized to the row count so it does not grow while the cursor
                    // is walked.
                    headers = new ArrayList<>(headerCursor.getCount());
                    while (headerCursor.moveToNext()) {
                        TransactionHeader header = new TransactionHeader();
                        // Columns read through isNull keep SQL NULL as Java null. Columns read
                        // directly with getLong, getInt or getDouble never produce null here.
                        header.setId(headerCursor.isNull(idIndex) ? null : Long.valueOf(headerCursor.getLong(idIndex)));
                        header.setUserId(headerCursor.isNull(userIdIndex) ? null : Long.valueOf(headerCursor.getLong(userIdIndex)));
                        header.setTypeId(headerCursor.getLong(typeIdIndex));
                        header.setReferenceNumber(headerCursor.getString(referenceNumberIndex));
                        header.setDate(headerCursor.getString(dateIndex));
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
                        header.setModifiedDatetime(headerCursor.getString(modifiedDatetimeIndex));
                        header.setStatus(headerCursor.getInt(statusIndex));
                        headers.add(header);
                    }
                } finally {
                    // This runs even if mapping a row throws, so the cursor is closed and the
                    // query's f is called on every path.
                    headerCursor.close();
                    headerQuery.f();
                }
                // The insert runs only after the cursor is closed, so the read from the old file
                // has finished before the new file is written.
                headerTarget.insertAll(headers);

                newDb.getTransactionTypeFormulaeDao().insertAll(oldDb.getTransactionTypeFormulaeDao().getAllEntries());

                // Same pattern as the transaction header copy. This table reads transaction_code
                // and has no type_id, reference_number, date or device_version.
                BaseDao nearExpiryHeaderTarget = newDb.getTransactionNearExpiryHeaderDao();
                TransactionNearExpiryHeaderDaoImpl nearExpiryHeaderSource =
                        (TransactionNearExpiryHeaderDaoImpl) oldDb.getTransactionNearExpiryHeaderDao();
                n nearExpiryHeaderQuery = n.d("SELECT * FROM transaction_near_expiry_header", 0);
                nearExpiryHeaderSource.db.b();
                Cursor nearExpiryHeaderCursor = g0.c0.v.b.b(nearExpiryHeaderSource.db, nearExpiryHeaderQuery, false, null);
                ArrayList nearExpiryHeaders;
                try {
                    int idIndex = g0.a0.b.f(nearExpiryHeaderCursor, "id");
                    int transactionCodeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "transaction_code");
                    int userIdIndex = g0.a0.b.f(nearExpiryHeaderCursor, "user_id");
                    int cycleIdIndex = g0.a0.b.f(nearExpiryHeaderCursor, "cycle_id");
                    int ownerIdIndex = g0.a0.b.f(nearExpiryHeaderCursor, "owner_id");
                    int deviceModifiedByIndex = g0.a0.b.f(nearExpiryHeaderCursor, "device_modified_by");
                    int deviceModifiedDatetimeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "device_modified_datetime");
                    int deviceCreatedDatetimeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "device_created_datetime");
                    int startLocationIndex = g0.a0.b.f(nearExpiryHeaderCursor, "start_location");
                    int startLatitudeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "start_latitude");
                    int startLongitudeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "start_longitude");
                    int endLocationIndex = g0.a0.b.f(nearExpiryHeaderCursor, "end_location");
                    int endLatitudeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "end_latitude");
                    int endLongitudeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "end_longitude");
                    int updatedByIndex = g0.a0.b.f(nearExpiryHeaderCursor, "updated_by");
                    int messageReadIndex = g0.a0.b.f(nearExpiryHeaderCursor, "message_read");
                    int messageReadDatetimeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "message_read_datetime");
                    int createdByIndex = g0.a0.b.f(nearExpiryHeaderCursor, "created_by");
                    int versionIndex = g0.a0.b.f(nearExpiryHeaderCursor, "version");
                    int moduleIdIndex = g0.a0.b.f(nearExpiryHeaderCursor, "module_id");
                    int modifiedByIndex = g0.a0.b.f(nearExpiryHeaderCursor, "modified_by");
                    int modifiedDatetimeIndex = g0.a0.b.f(nearExpiryHeaderCursor, "modified_datetime");
                    int statusIndex = g0.a0.b.f(nearExpiryHeaderCursor, "status");
                    nearExpiryHeaders = new ArrayList<>(nearExpiryHeaderCursor.getCount());
                    while (nearExpiryHeaderCursor.moveToNext()) {
                        TransactionNearExpiryHeader header = new TransactionNearExpiryHeader();
                        header.setId(nearExpiryHeaderCursor.isNull(idIndex) ? null : Long.valueOf(nearExpiryHeaderCursor.getLong(idIndex)));
                        header.setTransactionCode(nearExpiryHeaderCursor.getString(transactionCodeIndex));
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
                        header.setModifiedDatetime(nearExpiryHeaderCursor.getString(modifiedDatetimeIndex));
                        header.setStatus(nearExpiryHeaderCursor.getInt(statusIndex));
                        nearExpiryHeaders.add(header);
                    }
                } finally {
                    nearExpiryHeaderCursor.close();
                    nearExpiryHeaderQuery.f();
                }
                nearExpiryHeaderTarget.insertAll(nearExpiryHeaders);

                // Near-expiry details are copied after their headers. The columns id, item_id,
                // uom_id and sent are read without an isNull check. The columns header_id,
                // quantity and expiry_cycle can come through as null.
                BaseDao nearExpiryDetailTarget = newDb.getTransactionNearExpiryDetailDao();
                TransactionNearExpiryDetailDaoImpl nearExpiryDetailSource =
                        (TransactionNearExpiryDetailDaoImpl) oldDb.getTransactionNearExpiryDetailDao();
                n nearExpiryDetailQuery = n.d("SELECT * FROM transaction_near_expiry_detail ", 0);
                nearExpiryDetailSource.db.b();
                Cursor nearExpiryDetailCursor = g0.c0.v.b.b(nearExpiryDetailSource.db, nearExpiryDetailQuery, false, null);
                ArrayList nearExpiryDetails;
                try {
                    int idIndex = g0.a0.b.f(nearExpiryDetailCursor, "id");
                    int headerIdIndex = g0.a0.b.f(nearExpiryDetailCursor, "header_id");
                    int itemIdIndex = g0.a0.b.f(nearExpiryDetailCursor, "item_id");
                    int quantityIndex = g0.a0.b.f(nearExpiryDetailCursor, "quantity");
                    int uomIdIndex = g0.a0.b.f(nearExpiryDetailCursor, "uom_id");
                    int expiryPeriodIndex = g0.a0.b.f(nearExpiryDetailCursor, "expiry_period");
                    int expiryCycleIndex = g0.a0.b.f(nearExpiryDetailCursor, "expiry_cycle");
                    int sentIndex = g0.a0.b.f(nearExpiryDetailCursor, "sent");
                    nearExpiryDetails = new ArrayList<>(nearExpiryDetailCursor.getCount());
                    while (nearExpiryDetailCursor.moveToNext()) {
                        TransactionNearExpiryDetail detail = new TransactionNearExpiryDetail();
                        detail.setId(nearExpiryDetailCursor.getLong(idIndex));
                        detail.setHeaderId(nearExpiryDetailCursor.isNull(headerIdIndex) ? null : Long.valueOf(nearExpiryDetailCursor.getLong(headerIdIndex)));
                        detail.setItemId(nearExpiryDetailCursor.getLong(itemIdIndex));
                        detail.setQuantity(nearExpiryDetailCursor.isNull(quantityIndex) ? null : Double.valueOf(nearExpiryDetailCursor.getDouble(quantityIndex)));
                        detail.setUomId(nearExpiryDetailCursor.getLong(uomIdIndex));
                        detail.setExpiryPeriod(nearExpiryDetailCursor.getString(expiryPeriodIndex));
                        detail.setExpiryCycle(nearExpiryDetailCursor.isNull(expiryCycleIndex) ? null : Long.valueOf(nearExpiryDetailCursor.getLong(expiryCycleIndex)));
                        detail.setSent(nearExpiryDetailCursor.getInt(sentIndex));
                        nearExpiryDetails.add(detail);
                    }
                } finally {
                    nearExpiryDetailCursor.close();
                    nearExpiryDetailQuery.f();
                }
                nearExpiryDetailTarget.insertAll(nearExpiryDetails);

                BaseDao notCarriedTarget = newDb.getTransactionNotCarriedDao();
                // The is_not_carried column is read as a long and stored unchanged, not turned
                // into a boolean.
                TransactionNotCarriedDaoImpl notCarriedSource = (TransactionNotCarriedDaoImpl) oldDb.getTransactionNotCarriedDao();
                n notCarriedQuery = n.d("SELECT * FROM transaction_not_carried ", 0);
                notCarriedSource.db.b();
                Cursor notCarriedCursor = g0.c0.v.b.b(notCarriedSource.db, notCarriedQuery, false, null);
                ArrayList notCarriedItems;
                try {
                    int idIndex = g0.a0.b.f(notCarriedCursor, "id");
                    int userIdIndex = g0.a0.b.f(notCarriedCursor, "user_id");
                    int itemIdIndex = g0.a0.b.f(notCarriedCursor, "item_id");
                    int isNotCarriedIndex = g0.a0.b.f(notCarriedCursor, "is_not_carried");
                    int ownerIdIndex = g0.a0.b.f(notCarriedCursor, "owner_id");
                    int deviceModifiedByIndex = g0.a0.b.f(notCarriedCursor, "device_modified_by");
                    int deviceModifiedDatetimeIndex = g0.a0.b.f(notCarriedCursor, "device_modified_datetime");
                    int deviceCreatedDatetimeIndex = g0.a0.b.f(notCarriedCursor, "device_created_datetime");
                    int versionIndex = g0.a0.b.f(notCarriedCursor, "version");
                    int moduleIdIndex = g0.a0.b.f(notCarriedCursor, "module_id");
                    int modifiedByIndex = g0.a0.b.f(notCarriedCursor, "modified_by");
                    int modifiedDatetimeIndex = g0.a0.b.f(notCarriedCursor, "modified_datetime");
                    int statusIndex = g0.a0.b.f(notCarriedCursor, "status");
                    notCarriedItems = new ArrayList<>(notCarriedCursor.getCount());
                    while (notCarriedCursor.moveToNext()) {
                        ItemNotCarried notCarried = new ItemNotCarried();
                        notCarried.setId(notCarriedCursor.isNull(idIndex) ? null : Long.valueOf(notCarriedCursor.getLong(idIndex)));
                        notCarried.setUserId(notCarriedCursor.isNull(userIdIndex) ? null : Long.valueOf(notCarriedCursor.getLong(userIdIndex)));
                        notCarried.setItemId(notCarriedCursor.getLong(itemIdIndex));
                        notCarried.setIsNotCarried(notCarriedCursor.getLong(isNotCarriedIndex));
                        notCarried.setOwnerId(notCarriedCursor.getLong(ownerIdIndex));
                        notCarried.setDeviceModifiedBy(notCarriedCursor.getString(deviceModifiedByIndex));
                        notCarried.setDeviceModifiedDatetime(notCarriedCursor.getString(deviceModifiedDatetimeIndex));
                        notCarried.setDeviceCreatedDatetime(notCarriedCursor.getString(deviceCreatedDatetimeIndex));
                        notCarried.setVersion(notCarriedCursor.getLong(versionIndex));
                        notCarried.setModuleId(notCarriedCursor.getInt(moduleIdIndex));
                        notCarried.setModifiedBy(notCarriedCursor.getString(modifiedByIndex));
                        notCarried.setModifiedDatetime(notCarriedCursor.getString(modifiedDatetimeIndex));
                        notCarried.setStatus(notCarriedCursor.getInt(statusIndex));
                        notCarriedItems.add(notCarried);
                    }
                } finally {
                    notCarriedCursor.close();
                    notCarriedQuery.f();
                }
                notCarriedTarget.insertAll(notCarriedItems);

                newDb.getInventoryTypeDao().insertAll(oldDb.getInventoryTypeDao().getAll());

                BaseDao formulaTarget = newDb.getInventoryTypeFormulaeDao();
                // Formula rows carry four columns, and none of them is checked for null.
                InventoryTypeFormulaDaoImpl formulaSource = (InventoryTypeFormulaDaoImpl) oldDb.getInventoryTypeFormulaeDao();
                n formulaQuery = n.d("SELECT * FROM inventory_type_formulae ", 0);
                formulaSource.db.b();
                Cursor formulaCursor = g0.c0.v.b.b(formulaSource.db, formulaQuery, false, null);
                ArrayList formulae;
                try {
                    int idIndex = g0.a0.b.f(formulaCursor, "id");
                    int typeIdIndex = g0.a0.b.f(formulaCursor, "type_id");
                    int termTypeIdIndex = g0.a0.b.f(formulaCursor, "term_type_id");
                    int behaviorIndex = g0.a0.b.f(formulaCursor, "behavior");
                    formulae = new ArrayList<>(formulaCursor.getCount());
                    while (formulaCursor.moveToNext()) {
                        InventoryTypeFormula formula = new InventoryTypeFormula();
                        formula.setId(formulaCursor.getLong(idIndex));
                        formula.setTypeId(formulaCursor.getLong(typeIdIndex));
                        formula.setTermTypeId(formulaCursor.getLong(termTypeIdIndex));
                        formula.setBehavior(formulaCursor.getInt(behaviorIndex));
                        formulae.add(formula);
                    }
                } finally {
                    formulaCursor.close();
                    formulaQuery.f();
                }
                formulaTarget.insertAll(formulae);

                BaseDao ownerTarget = newDb.getOwnerDao();
                // Owners are rebuilt through the two-argument constructor, so only id and name are
                // copied. Any other column in the old owner table is dropped.
                OwnerDaoImpl ownerSource = (OwnerDaoImpl) oldDb.getOwnerDao();
                n ownerQuery = n.d("SELECT * FROM owner ", 0);
                ownerSource.db.b();
                Cursor ownerCursor = g0.c0.v.b.b(ownerSource.db, ownerQuery, false, null);
                ArrayList owners;
                try {
                    int idIndex = g0.a0.b.f(ownerCursor, "id");
                    int nameIndex = g0.a0.b.f(ownerCursor, "name");
                    owners = new ArrayList<>(ownerCursor.getCount());
                    while (ownerCursor.moveToNext()) {
                        long id = ownerCursor.getLong(idIndex);
                        String name = ownerCursor.getString(nameIndex);
                        owners.add(new Owner(id, name));
                    }
                } finally {
                    ownerCursor.close();
                    ownerQuery.f();
                }
                ownerTarget.insertAll(owners);

                // The remaining tables go through each DAO's read method and are inserted
                // unchanged. Some read methods are not named getAll, such as
                // getAllItemTagMappings, getAllSettings and getAllBrands. Each one pairs with the
                // insert on the same line. Settings go through insertSettings rather than
                // insertAll.
                newDb.getTransactionDetailDao().insertAll(oldDb.getTransactionDetailDao().getAll());
                newDb.getCategoryDao().insertAll(oldDb.getCategoryDao().getAll());
                newDb.getSyncStatusDao().insertAll(oldDb.getSyncStatusDao().getAll());
                newDb.getItemUomDao().insertAll(oldDb.getItemUomDao().getAll());
                newDb.getItemTypeDao().insertAll(oldDb.getItemTypeDao().getAllItemTagMappings());
                newDb.getTransactionSubDao().insertAll(oldDb.getTransactionSubDao().getAll());
                newDb.getStockCountDao().insertAll(oldDb.getStockCountDao().getAll());
                newDb.getTransactionItemDao().insertAll(oldDb.getTransactionItemDao().getAll());
                newDb.getTransactionOwnerDao().insertAll(oldDb.getTransactionOwnerDao().getAll());
                newDb.getModuleDao().insertAll(oldDb.getModuleDao().getAll());
                newDb.getItemDao().insertAll(oldDb.getItemDao().getAll());
                newDb.getUserDao().insertAll(oldDb.getUserDao().getAllSettings());
                newDb.getItemImageDao().insertAll(oldDb.getItemImageDao().getAll());
                newDb.getItemNoteDao().insertAll(oldDb.getItemNoteDao().getAllBrands());
                newDb.getSyncDao().insertAll(oldDb.getSyncDao().getAll());
                newDb.getItemBarcodeDao().insertAll(oldDb.getItemBarcodeDao().getAll());
                newDb.getLocationDao().insertAll(oldDb.getLocationDao().getAll());
                newDb.getTransactionSubDetailDao().insertAll(oldDb.getTransactionSubDetailDao().getAll());
                newDb.getLogDao().insertAll(oldDb.getLogDao().getAll());
                newDb.getCycleDao().insertAll(oldDb.getCycleDao().getAll());
                newDb.getTransactionTypeDao().insertAll(oldDb.getTransactionTypeDao().getAll());
                newDb.getStockCountDetailDao().insertAll(oldDb.getStockCountDetailDao().getAll());
                newDb.getCycleItemDao().insertAll(oldDb.getCycleItemDao().getAll());
                newDb.getItemCategoryDao().insertAll(oldDb.getItemCategoryDao().getAll());
                newDb.getItemExpiryDao().insertAll(oldDb.getItemExpiryDao().getAll());
                newDb.getSettingsDao().insertSettings(oldDb.getSettingsDao().getAll());
                newDb.getTransactionCodeDao().insertAll(oldDb.getTransactionCodeDao().getAll());
                // d is called on both databases before the passphrase is stored.
                newDb.d();
                oldDb.d();
                // The passphrase is stored only after every copy above has returned. An exception
                // anywhere earlier leaves the key unset, so the next call runs the whole copy
                // again with a new random passphrase. commit writes synchronously, so the key is
                // persisted before the encrypted file is reopened below.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("db-inventory-password", passphrase).commit();
            }

            // Both paths reach this line. After a copy, this builds a fresh instance on
            // "db-inventory.db" with the same passphrase that was used to fill it.
            InventoryModuleDatabase db = buildDatabase(context, "db-inventory.db", passphrase);
            final String memSecPragma = "PRAGMA cipher_memory_security = OFF;";
            // Running a query through getWritableDatabase opens the file with the passphrase here
            // rather than at the first DAO call. If it throws, instance stays null and the next
            // call tries again. The copy does not rerun in that case, because the key is already
            // stored.
            db.d_4.getWritableDatabase().query(new g0.f0.a.a(memSecPragma, new Object[0]));
            instance = db;
        }
        return instance;
    }

    /**
     * The DAO accessors are abstract, and the object returned by buildDatabase supplies them.
     * Every table copied in getInstance needs a matching getter here on both the old and the new
     * database.
     */
    public abstract InventoryTypeDao getInventoryTypeDao();

    public abstract InventoryTypeFormulaDao getInventoryTypeFormulaeDao();

    public abstract TransactionHeaderDao getTransactionHeaderDao();

    public abstract TransactionNearExpiryHeaderDao getTransactionNearExpiryHeaderDao();

    public abstract TransactionNearExpiryDetailDao getTransactionNearExpiryDetailDao();

    public abstract TransactionNotCarriedDao getTransactionNotCarriedDao();

    public abstract InventoryTypeItemDao getInventoryTypeItemDao();

    public abstract TransactionTypeFormulaeDao getTransactionTypeFormulaeDao();

    public abstract OwnerDao getOwnerDao();

    public abstract TransactionDetailDao getTransactionDetailDao();

    public abstract CategoryDao getCategoryDao();

    public abstract SyncStatusDao getSyncStatusDao();

    public abstract ItemUomDao getItemUomDao();

    public abstract ItemTypeDao getItemTypeDao();

    public abstract TransactionSubDao getTransactionSubDao();

    public abstract StockCountDao getStockCountDao();

    public abstract TransactionItemDao getTransactionItemDao();

    public abstract TransactionOwnerDao getTransactionOwnerDao();

    public abstract ModuleDao getModuleDao();

    public abstract ItemDao getItemDao();

    public abstract UserDao getUserDao();

    public abstract ItemImageDao getItemImageDao();

    public abstract ItemNoteDao getItemNoteDao();

    public abstract SyncDao getSyncDao();

    public abstract ItemBarcodeDao getItemBarcodeDao();

    public abstract LocationDao getLocationDao();

    public abstract TransactionSubDetailDao getTransactionSubDetailDao();

    public abstract LogDao getLogDao();

    public abstract CycleDao getCycleDao();

    public abstract TransactionTypeDao getTransactionTypeDao();

    public abstract StockCountDetailDao getStockCountDetailDao();

    public abstract CycleItemDao getCycleItemDao();

    public abstract ItemCategoryDao getItemCategoryDao();

    public abstract ItemExpiryDao getItemExpiryDao();

    public abstract TransactionCycleDao getTransactionCycleDao();

    public abstract SettingsDao getSettingsDao();

    public abstract TransactionCodeDao getTransactionCodeDao();

    /**
     * Builds a database on the given file name. A null passphrase leaves the SupportFactory unset,
     * and getInstance relies on this to read the old unencrypted file. Every builder receives the
     * full migration list.
     */
    public static InventoryModuleDatabase buildDatabase(Context context, String name, String passphrase) {
        l.a builder = g0.a0.b.e(
                context,
                InventoryModuleDatabase.class,
                name
        );
        builder.h = true;
        builder.a(DatabaseMigrations.ALL_MIGRATIONS);
        if (passphrase != null) {
            // The passphrase characters are converted to bytes with SQLiteDatabase.getBytes and
            // become the SQLCipher key. For a UUID passphrase that is 36 ASCII characters. Every
            // open of one file must pass the same string, otherwise a different key is used.
            builder.g = new SupportFactory(SQLiteDatabase.getBytes(passphrase.toCharArray()));
        }
        return (InventoryModuleDatabase) builder.b();
    }

    public abstract MigrationDao getMigrationDao();

    public abstract NotificationDao getNotificationDao();


}
