/*
 * Declares the ItemFlagSchedule DAO, with reads of all rows and of one item's status by id.
 */
package app.data.dao;

import app.inventory.model.ItemFlagSchedule;

import java.util.List;

public abstract class ItemStatusDao extends BaseEntityDao<ItemFlagSchedule> {

    public abstract List<ItemFlagSchedule> getAll();

    public abstract int getStatusById(long itemId);
}
