package app.data.dao;

import app.inventory.model.CodeLookup;
import app.data.ui.ShortNameRef;

import java.util.List;

/**
 * DAO over CodeLookup entities, with activity checks and ShortNameRef counts.
 */
public abstract class BrandDaoBase extends BaseEntityDao<CodeLookup> {

    public abstract boolean hasUnassignedItems(long itemId);

    public abstract boolean hasUnassignedNearExpiryItems(long ownerId);

    public abstract List<ShortNameRef> getActiveByCategory(long itemId);

    public abstract List<ShortNameRef> getByTransactionHeader(long ownerId);

    public abstract List<ShortNameRef> getByNearExpiryHeader(long cycleId);

    /**
     * cycleId is a boxed Long here, so callers may pass null.
     */
    public abstract List<ShortNameRef> getByOwnerTransaction(long ownerId, Long cycleId, String period);

    public abstract List<CodeLookup> getAll();

    public abstract boolean hasUnassignedOwnerItems(long ownerId, Long cycleId, String date);
}
