/*
 * Abstract contract over SequencedCodeLookup with the same method names and parameters as the
 * brand contract. The list queries return ShortNameLabel instead of ShortNameRef, and the category
 * list takes a parameter named categoryFilter.
 */
package app.data.dao;

import app.inventory.model.SequencedCodeLookup;
import app.data.ui.ShortNameLabel;

import java.util.List;

public abstract class CategoryDaoBase extends BaseEntityDao<SequencedCodeLookup> {
    public abstract boolean hasUnassignedItems(long headerId);

    public abstract boolean hasUnassignedNearExpiryItems(long headerId);

    public abstract boolean hasUnassignedOwnerItems(long ownerId, Long cycleId, String date);

    public abstract List<SequencedCodeLookup> getAll();

    public abstract List<ShortNameLabel> getActiveByCategory(long categoryFilter);

    public abstract List<ShortNameLabel> getByTransactionHeader(long headerId);

    public abstract List<ShortNameLabel> getByOwnerTransaction(long ownerId, Long cycleId, String date);

    public abstract List<ShortNameLabel> getByNearExpiryHeader(long headerId);

}
