package app.data.ui;

/**
 * One line of an inventory count as TransactionDao.observeItemsByFilter reads it: the item, the
 * area (inventory type) and header it is counted under, the reason, and the area's flags.
 */
public class EntryItem {
    public long itemId;
    public long areaId;
    public long headerId;
    public String areaName;
    public long reasonId;
    public String reasonName;
    public int sequence;
    public int areaIsRequired;
    public int isComputed;
    public int isEditable;
    public Long carryoverFromId;
}
