/*
 * Adds an abstract method returning a List of ItemTag to BaseEntityDao.
 */
package app.data.dao;

import app.inventory.model.ItemTag;

import java.util.List;

public abstract class ItemTagMappingDaoBase extends BaseEntityDao<ItemTag> {

    public abstract List<ItemTag> getAll();
}
