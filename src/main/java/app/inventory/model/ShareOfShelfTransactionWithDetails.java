/*
 * Extends a share-of-shelf transaction header with the list of its detail records, which Gson maps
 * from the details key. A header and its details therefore travel as one object.
 */
package app.inventory.model;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareOfShelfTransactionWithDetails extends ShareOfShelfTransactionHeader {
    @SerializedName("details")
    private List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetails;

    /**
     * The arguments reach the header constructor in a different order from this parameter list: 0L
     * comes before moduleId, and moduleId comes before modifiedBy. Keep that order in step when
     * editing either side.
     */
    public ShareOfShelfTransactionWithDetails(long id, long userId, long cycleId, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, String modifiedBy, String modifiedDatetime, long moduleId, int status, String startLocation, Double startLatitude, Double startLongitude, String endLocation, Double endLatitude, Double endLongitude, String updatedBy, Integer messageRead, String messageReadDatetime, String createdBy, List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetails) {
        // The header's version is not carried over here; it stays 0.
        super(id, userId, cycleId, ownerId, deviceModifiedBy, deviceModifiedDatetime, deviceCreatedDatetime, 0L, moduleId, modifiedBy, modifiedDatetime, status, startLocation, startLatitude, startLongitude, endLocation, endLatitude, endLongitude, updatedBy, messageRead, messageReadDatetime, createdBy);
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getDetails.
        this.shareOfShelfTransactionDetails = shareOfShelfTransactionDetails;
    }

    public List<ShareOfShelfTransactionDetails> getDetails() {
        return shareOfShelfTransactionDetails;
    }
}
