/*
 * Joins a transaction header with its near-expiry detail lines, which Gson maps from the "details"
 * key. The getter returns the stored list itself.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearExpiryTransaction extends TransactionHeader {
    @SerializedName("details")
    private List<TransactionNearExpiryDetail> transactionNearExpiryDetailsEntities;

    public List<TransactionNearExpiryDetail> getTransactionNearExpiryDetails(){
        return transactionNearExpiryDetailsEntities;
    }

    public NearExpiryTransaction(Long id, String code, Long userId, Long cycleId, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, String createdBy, String modifiedDateTime, int moduleId, int status, String startLocation, Double startLatitude, Double startLongitude, String endLocation, Double endLatitude, Double endLongitude, String updatedBy, Integer messageRead, String messageReadDatetime, String createdBy1, List<TransactionNearExpiryDetail> transactionNearExpiryDetailsEntities) {
        // Arguments are reordered for the superclass's code-first constructor: createdBy goes into
        // its modifiedBy slot and createdBy1 into its createdBy slot.
        super(code, userId, cycleId, ownerId, deviceModifiedBy, deviceModifiedDatetime, deviceCreatedDatetime, createdBy, modifiedDateTime, moduleId, status, startLocation, startLatitude, startLongitude, endLocation, endLatitude, endLongitude, updatedBy, messageRead, messageReadDatetime, createdBy1);
        // The list is stored by reference, without a copy.
        this.transactionNearExpiryDetailsEntities = transactionNearExpiryDetailsEntities;
    }
}
