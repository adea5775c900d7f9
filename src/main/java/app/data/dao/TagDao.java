/*
 * Declares the data-access contract for ShelfRule records on top of BaseEntityDao: lookups by
 * module, status, date, reference and id, an active-flag toggle, and version and recency queries.
 * Every method is abstract and left to a concrete subclass.
 */
package app.data.dao;

import app.inventory.model.ShelfRule;

import java.util.List;

public abstract class TagDao extends BaseEntityDao<ShelfRule> {

    public abstract boolean setActive(int is_active, long itemId);

    public abstract List<ShelfRule> getAll();

    public abstract List<ShelfRule> getByModule(int moduleId);

    public abstract List<ShelfRule> getByModuleAndStatus(int moduleId, int status);

    public abstract ShelfRule getByDate(String date);

    public abstract ShelfRule getCurrentByModule(int moduleId);

    public abstract ShelfRule findByRef(Long ref);

    public abstract String getNameById(Long id);


    abstract public ShelfRule getFirst();

    abstract public long getLastVersion();

    abstract public  String getStartDateById(Long id);

    public abstract boolean isRecentCycle(Long cycleId, int limit, int moduleId);
}
