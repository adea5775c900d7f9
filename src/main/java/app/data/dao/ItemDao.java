/*
 * Declares the UomConversion DAO, adding a read of every row.
 */
package app.data.dao;

import app.inventory.model.UomConversion;

import java.util.List;

public abstract class ItemDao extends BaseEntityDao<UomConversion> {

    public abstract List<UomConversion> getAll();

}
