/*
 * Adds to an inventory transaction header its list of lines, read from and written to the JSON key
 * "details". The constructor passes every header argument to the superclass in the same order it
 * receives them and keeps only the line list itself.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailedTransaction extends InventoryTransaction {
    @SerializedName("details")
    public List<InventoryTransactionLine> transactionDetails;

    public DetailedTransaction(Long id, Long userId, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, Long cycleId, long inventoryTypeId, String deviceCreatedDatetime, String referenceNumber, String transactionDate, long deviceVersion, String createdBy, String modifiedDateTime, int moduleId, int status, String startLocation, Double startLatitude, Double startLongitude, String endLocation, Double endLatitude, Double endLongitude, String updatedBy, Integer messageRead, String messageReadDatetime, String createdBy1, List<InventoryTransactionLine> transactionDetails) {
        super(id, userId, ownerId, deviceModifiedBy, deviceModifiedDatetime, cycleId, inventoryTypeId, deviceCreatedDatetime, referenceNumber, transactionDate, deviceVersion, createdBy, modifiedDateTime, moduleId, status, startLocation, startLatitude, startLongitude, endLocation, endLatitude, endLongitude, updatedBy, messageRead, messageReadDatetime, createdBy1);
        // The caller's list reference is stored without a copy, so later changes to that list show
        // up here; a null list is accepted and stays null.
        this.transactionDetails = transactionDetails;
    }
}
