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

    public List<SelloutLine> getLines() {
        return lines;
    }
}
