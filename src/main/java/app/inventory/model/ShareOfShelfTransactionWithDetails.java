package app.inventory.model;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Header plus its detail rows. The rows serialize under the "details" key alongside the inherited
 * header fields.
 */
public class ShareOfShelfTransactionWithDetails extends ShareOfShelfTransactionHeader {
    @SerializedName("details")
    private List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetails;

    public ShareOfShelfTransactionWithDetails(Long id, Long userId, Long cycleId, long ownerId, String referenceNumber, String transactionDate, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, long deviceVersion, int moduleId, String startLocation, Double startLatitude, Double startLongitude, String endLocation, Double endLatitude, Double endLongitude, String updatedBy, Integer messageRead, String messageReadDatetime, String createdBy, List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetails) {
        super(id, userId, cycleId, ownerId, referenceNumber, transactionDate, deviceModifiedBy, deviceModifiedDatetime, deviceCreatedDatetime, deviceVersion, moduleId, startLocation, startLatitude, startLongitude, endLocation, endLatitude, endLongitude, updatedBy, messageRead, messageReadDatetime, createdBy);
        // Keeps the passed list reference itself. A null list stays null, and the getter hands
        // back that same list.
        this.shareOfShelfTransactionDetails = shareOfShelfTransactionDetails;
    }

    public List<ShareOfShelfTransactionDetails> getShareOfShelfTransactionDetails() {
        return shareOfShelfTransactionDetails;
    }
}
