package app.inventory.model;

import java.util.List;

/**
 * A sell-out detail row as the server sends it: the entries arrive as a list and are joined into
 * the sellout column before the row is stored.
 */
public class SelloutLine extends SelloutDetail {
    private List<ItemEntity> selloutEntries;

    public SelloutLine() {
    }

    /**
     * A stored line with its sell-out entries as a list, as the sell-out sync posts it; sellout
     * stays unset (the entries stand for it).
     */
    public SelloutLine(long id, long headerId, long itemId, double itemSrp, long quantity, double totalPrice, List<ItemEntity> selloutEntries) {
        super(id, headerId, itemId, itemSrp, quantity, totalPrice, null);
        this.selloutEntries = selloutEntries;
    }

    public List<ItemEntity> getSelloutEntries() {
        return selloutEntries;
    }
}
