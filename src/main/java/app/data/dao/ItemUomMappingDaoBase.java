/*
 * Adds an abstract method returning a List of ItemUom to BaseEntityDao.
 */
package app.data.dao;

import app.inventory.model.ItemUom;

import java.util.List;

public abstract class ItemUomMappingDaoBase extends BaseEntityDao<ItemUom> {

    public abstract List<ItemUom> getAll();
}
