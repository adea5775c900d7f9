/*
 * Abstract brand contract over CodeLookup: checks for transaction, near-expiry or owner lines
 * whose item has no brand, brand lists per category, header or owner, and a full read. The insert,
 * upsert and delete methods BrandDao overrides are inherited through BaseEntityDao.
 */
package app.data.dao;

import app.inventory.model.CodeLookup;
import app.data.ui.ShortNameRef;

import java.util.List;

public abstract class BrandDaoBase extends BaseEntityDao<CodeLookup> {

    public abstract boolean hasUnassignedItems(long headerId);

    public abstract boolean hasUnassignedNearExpiryItems(long headerId);

    public abstract List<ShortNameRef> getActiveByCategory(long categoryId);

    public abstract List<ShortNameRef> getByTransactionHeader(long headerId);

    public abstract List<ShortNameRef> getByNearExpiryHeader(long headerId);

    public abstract List<ShortNameRef> getByOwnerTransaction(long ownerId, Long cycleId, String date);

    public abstract List<CodeLookup> getAll();

    public abstract boolean hasUnassignedOwnerItems(long ownerId, Long cycleId, String date);
}
