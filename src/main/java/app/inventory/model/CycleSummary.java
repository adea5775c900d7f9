package app.inventory.model;

import com.google.gson.annotations.SerializedName;
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader;

import java.util.List;

/**
 * A posted sell-out transaction as the server returns it: the header fields plus its lines.
 */
public class CycleSummary extends SelloutTransactionHeader {
    @SerializedName("details")
    private List<SelloutLine> lines;

    public CycleSummary() {
    }

    /**
     * A pending header with its lines, as the sell-out sync posts it (SelloutSyncObject).
     */
    public CycleSummary(long id, long hostId, long ownerId, String txnCode, long txnTypeId, int status, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, String modifiedBy, String modifiedDatetime, long moduleId, String userId, long version, String buyerName, String contactNumber, String remarks, String s3KeyOr, int imageStatus, String location, Double latitude, Double longitude, List<SelloutLine> lines) {
        super(id, hostId, ownerId, txnCode, txnTypeId, status, deviceModifiedBy, deviceModifiedDatetime, deviceCreatedDatetime, modifiedBy, modifiedDatetime, moduleId, userId, version, buyerName, contactNumber, remarks, s3KeyOr, imageStatus, location, latitude, longitude);
        this.lines = lines;
    }

    public List<SelloutLine> getLines() {
        return lines;
    }
}
