package app.data.dao;

import app.inventory.model.CodeLookup;
import app.data.ui.ShortNameRef;

import java.util.List;

/**
 * DAO over CodeLookup entities, with activity checks and ShortNameRef counts.
 */
public abstract class ItemDao2 extends BaseEntityDao<CodeLookup> {

    public abstract boolean isItemActive(long itemId);

    public abstract boolean isOwnerActive(long ownerId);

    public abstract List<ShortNameRef> getCountsByItem(long itemId);

    public abstract List<ShortNameRef> getCountsByOwner(long ownerId);

    public abstract List<ShortNameRef> getCountsByCycle(long cycleId);

    /**
     * cycleId is a boxed Long here, so callers may pass null.
     */
    public abstract List<ShortNameRef> getCountsForCycle(long ownerId, Long cycleId, String period);

    public abstract List<CodeLookup> getAll();

    public abstract boolean existsForCycle(long ownerId, Long cycleId, String date);
}
