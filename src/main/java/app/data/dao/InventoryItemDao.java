/*
 * Declares, over BaseEntityDao for TransactionHeader, the lookups a concrete subclass must supply:
 * listing, counting, lookup by id, and two existence checks.
 */
package app.data.dao;

import app.inventory.model.TransactionHeader;

import java.util.List;

public abstract class InventoryItemDao extends BaseEntityDao<TransactionHeader>{

    public abstract List<TransactionHeader> getAll();

    public abstract long countItems();

    public abstract String getShortName(long id);

    public abstract TransactionHeader getById(long id);

    public abstract boolean hasDefaultUom(Long uomId, long itemId);

    public abstract boolean hasMapping(long itemId, long ownerId);
}
