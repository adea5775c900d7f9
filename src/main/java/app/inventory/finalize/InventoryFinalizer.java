/*
 * Checks every transaction header for one user, brand and item. If all checks pass, it stamps each
 * header with end location, modifier and time, moves its status forward and saves all headers. The
 * checks run in a fixed order: nothing to finalize, incomplete data, negative input, decimal
 * input, negative computed values, missing reference numbers. The first check that fails returns a
 * ResultFailure whose message lists area names joined by ", \n", and nothing is written. The
 * negative-computed check has a second, slower path that is used when its id-based lookup throws.
 */
package app.inventory.finalize;

import android.content.Context;

import app.attendance.model.Location;
import app.data.dao.InventoryTypeDaoBase;
import app.data.dao.TransactionHeaderDao;
import app.data.dao.InventoryCountRepository;
import app.inventory.DateUtils2;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.ShelfRule;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.util.CrashLogger;
import app.util.Logger;
import app.util.helpers.AppUtils;
import app.util.result.Result;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.exception.IncompleteDataException;
import com.zalvolia.inventorymoduleapi.exception.MissingReferenceNumberException;
import com.zalvolia.inventorymoduleapi.exception.NegativeComputedException;
import com.zalvolia.inventorymoduleapi.exception.NothingToFinalizeException;

import java.util.ArrayList;
import java.util.List;

public class InventoryFinalizer {

    /**
     * Returns ResultSuccess only after saving the headers; every other exit returns ResultFailure
     * and leaves the database unchanged.
     */
    public Result finalizeInventory(Context context, String userName, Long brandId,
            long itemId, Location location, String loginName, TimeProvider timeProvider, PreferenceStore userPreferences) {
        TransactionHeaderDao transactionHeaderDao = InventoryModuleDatabase.getInstance(context).getTransactionHeaderDao();
        // A null userName or an itemId of 0 or less skips every check and falls through to the
        // generic failure at the end.
        if (userName != null && itemId > 0L) {
            List<InventoryTransaction> transactions = transactionHeaderDao.getByFilter(userName, brandId, itemId);
            // With no headers there is nothing to stamp, so this is reported as its own failure
            // before any area checks.
            if (transactions.isEmpty()) {
                return new Result.ResultFailure(new NothingToFinalizeException());
            }
            // Example message: areas "A" and "B" give "The following areas have incomplete data:
            // \n\nA, \nB", with the first name written without a leading separator.
            List<String> areaNames = InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao().getItemCodes(brandId, itemId);
            if (areaNames.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(areaNames.get(0));
                for (int i = 1; i < areaNames.size(); i++) {
                    stringBuilder.append(", \n");
                    stringBuilder.append(areaNames.get(i));
                }
                return new Result.ResultFailure(new IncompleteDataException("The following areas have incomplete data: \n\n" + stringBuilder.toString()));
            }
            // The list variable is reused; a failure at any of these three checks returns before
            // the next query runs.
            areaNames = InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao().getItemNames(brandId, itemId);
            if (areaNames.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(areaNames.get(0));
                for (int i = 1; i < areaNames.size(); i++) {
                    stringBuilder.append(", \n");
                    stringBuilder.append(areaNames.get(i));
                }
                return new Result.ResultFailure(new IncompleteDataException("The following areas have negative input: \n\n" + stringBuilder.toString()));
            }
            areaNames = InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao().getItemNamesInHeader(brandId, itemId);
            if (areaNames.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(areaNames.get(0));
                for (int i = 1; i < areaNames.size(); i++) {
                    stringBuilder.append(", \n");
                    stringBuilder.append(areaNames.get(i));
                }
                return new Result.ResultFailure(new IncompleteDataException("The following areas have decimal input: \n\n" + stringBuilder.toString()));
            }
            List<String> computedNegatives;
            try {
                long brandValue = brandId;
                InventoryModuleDatabase database = InventoryModuleDatabase.getInstance(context);
                computedNegatives = new ArrayList<>();
                // An area is reported only if its id is in both arrays. Areas with a null name are
                // dropped, and repeated ids are not filtered on this path.
                long[] areaIds = database.getInventoryFormulaDao().getNegativeComputedTypeIds(brandValue, itemId, null);
                long[] computedAreaIds = database.getInventoryFormulaDao().getNegativeAllowedTypeIds();
                for (long areaId : areaIds) {
                    if (AppUtils.containsLong(computedAreaIds, areaId)) {
                        String itemName = database.getInventoryTypeItemDao().getName(areaId);
                        if (itemName != null) {
                            computedNegatives.add(itemName);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the lookup above is logged and reported, then the check is
                // repeated by computing values for each transaction.
                Logger.d(e);
                CrashLogger.INSTANCE.logException(e);
                // Fall back to computing every area value to find the negative ones
                ShelfRule shelfRule = InventoryModuleDatabase.getInstance(context).getCycleDao().findByRef(brandId);
                if (shelfRule == null) {
                    // With no stored rule for the brand, a default rule is built from the user
                    // name and 1 and is used as the computation context.
                    shelfRule = new ShelfRule(userName, userName, 1);
                }
                InventoryCountRepository formulaeDao = InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao();
                InventoryTypeDaoBase inventoryTypeItemDao = InventoryModuleDatabase.getInstance(context).getInventoryTypeItemDao();
                computedNegatives = new ArrayList<>();
                for (InventoryTransaction inventoryTransaction : transactions) {
                    // The area ids come from each header's inventory type, so headers of different
                    // types can check different areas.
                    long[] areaIds = formulaeDao.getDisallowNegativeTypeIds(inventoryTransaction.getInventoryTypeId());
                    // headers from device versions before 62 are linked through a different lookup
                    long[] linkedIds = inventoryTransaction.getDeviceVersion() < 62L
                            ? formulaeDao.getLinkedIds(inventoryTransaction.getId().longValue())
                            : formulaeDao.getSiblingIds(inventoryTransaction.getId().longValue());
                    for (long areaId : areaIds) {
                        for (long linkedId : linkedIds) {
                            // Every pair of area and linked id is computed. Example: 2 areas and 3
                            // linked ids give 6 computeTotal calls, and any total below 0 reports
                            // that area.
                            if (formulaeDao.computeTotal(linkedId, areaId, shelfRule, itemId) < 0.0) {
                                String itemName = inventoryTypeItemDao.getName(areaId);
                                // The contains check keeps each area name listed once, even when
                                // several linked ids or headers are negative for it.
                                if (!computedNegatives.contains(itemName)) {
                                    computedNegatives.add(itemName);
                                }
                            }
                        }
                    }
                }
            }
            if (computedNegatives.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(computedNegatives.get(0));
                for (int i = 1; i < computedNegatives.size(); i++) {
                    stringBuilder.append(", \n");
                    stringBuilder.append(computedNegatives.get(i));
                }
                return new Result.ResultFailure(new NegativeComputedException("The following computed areas have negative values: \n\n" + stringBuilder.toString()));
            }
            List<String> missingReferenceAreas = new ArrayList<>();
            for (InventoryTransaction inventoryTransaction2 : transactions) {
                // A header is reported only if all three conditions hold: the reference number is
                // required for its type, the AREA_IS_REQUIRED config for that type equals 1, and
                // the reference is null or blank after trimming, so "  " counts as missing.
                if (DateUtils2.isRefNumRequired(context, inventoryTransaction2.getInventoryTypeId())
                        && DateUtils2.getDao(context).getConfigValue("AREA_IS_REQUIRED", inventoryTransaction2.getInventoryTypeId(), 0) == 1
                        && (inventoryTransaction2.getReferenceNumber() == null || inventoryTransaction2.getReferenceNumber().trim().length() == 0)) {
                    String itemName = InventoryModuleDatabase.getInstance(context).getInventoryTypeItemDao().getName(inventoryTransaction2.getInventoryTypeId());
                    if (!missingReferenceAreas.contains(itemName)) {
                        missingReferenceAreas.add(itemName);
                    }
                }
            }
            if (missingReferenceAreas.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(missingReferenceAreas.get(0));
                for (int i = 1; i < missingReferenceAreas.size(); i++) {
                    stringBuilder.append(", \n");
                    stringBuilder.append(missingReferenceAreas.get(i));
                }
                return new Result.ResultFailure(new MissingReferenceNumberException("The following areas have no reference number: \n\n" + stringBuilder.toString()));
            }
            // With no location, all three end fields are set to null; otherwise address, latitude
            // and longitude are copied from it.
            Double latitude = null;
            String endLocation;
            Double longitude;
            if (location == null) {
                endLocation = null;
                longitude = null;
            } else {
                endLocation = location.getAddress();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            for (InventoryTransaction inventoryTransaction3 : transactions) {
                inventoryTransaction3.setEndLatitude(latitude);
                inventoryTransaction3.setEndLocation(endLocation);
                inventoryTransaction3.setEndLongitude(longitude);
                inventoryTransaction3.setDeviceModifiedBy(loginName);
                // The time is read again for each header, so headers in one batch can get
                // different stamps if the clock moves during the loop.
                inventoryTransaction3.setDeviceModifiedDatetime(timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss"));
                inventoryTransaction3.setModifiedBy(loginName);
                inventoryTransaction3.setUpdatedBy(userPreferences.getString("USER_FULL_NAME", ""));
                // Status 1 becomes 2, and 3 or 5 becomes 6. Any other status is saved unchanged,
                // with only the stamp fields updated.
                if (inventoryTransaction3.getStatus() == 1) {
                    inventoryTransaction3.setStatus(2);
                } else if (inventoryTransaction3.getStatus() == 5 || inventoryTransaction3.getStatus() == 3) {
                    inventoryTransaction3.setStatus(6);
                }
            }
            // All headers are written in one call, and only after every check above has passed.
            transactionHeaderDao.saveAll(transactions);
            return new Result.ResultSuccess();
        }
        // The failure has no message, so callers cannot tell which input was missing.
        return new Result.ResultFailure(new Exception());
    }

}
