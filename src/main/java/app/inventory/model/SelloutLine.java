package app.inventory.model;

import java.util.List;

/**
 * A sell-out detail row as the server sends it: the entries arrive as a list and are joined into
 * the sellout column before the row is stored.
 */
public class SelloutLine extends SelloutDetail {
    private List<ItemEntity> selloutEntries;

    public List<ItemEntity> getSelloutEntries() {
        return selloutEntries;
    }
}
