package app.data.dao;

import app.inventory.model.InventoryTypeBase;

import java.util.List;

/**
 * Item lookups declared on top of the entity operations inherited from BaseEntityDao for
 * InventoryTypeBase.
 */
abstract public class InventoryTypeDaoBase extends BaseEntityDao<InventoryTypeBase>
    {
    /*
     * Item
     */
    abstract public List<InventoryTypeBase> getAllItems ();

    abstract public List<InventoryTypeBase> getPendingItems ();

    abstract public InventoryTypeBase getItemById (long id);

    abstract public String getItemNameById (long id);

    abstract public List<Long> getAllItemIds ();

    /**
     * The code of the inventory type with this id, or null when there is none.
     */
    public String getItemCodeById (long id) {
        InventoryTypeBase item = getItemById(id);
        return item == null ? null : item.getCode();
    }

    /**
     * getItemNameById under the name the inventory finalizer calls it by: the inventory type's
     * (area's) description, or null when there is none.
     */
    public String getName (long id) {
        return getItemNameById(id);
    }
    }//end
