package app.data.dao;

import app.inventory.model.ItemNotCarried;

import java.util.List;

/**
 * Typed to ItemNotCarried rows. It declares id-range queries alongside getAll.
 */
public abstract class UserItemDao extends BaseEntityDao<ItemNotCarried> {

    public abstract List<ItemNotCarried> getAll();

    public abstract long getMinId();

    public abstract long getMaxId();

    // Highest stored version of its table, 0 when empty (sent by the inventory sync)
    public abstract long getLastVersion();

    /** Not-carried rows sync has still to send (the dashboard's unsent data), re-read on every change. */
    public abstract androidx.lifecycle.LiveData<List<ItemNotCarried>> observeUnsent();
}
