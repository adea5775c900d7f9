/*
 * Declares a uom DAO that adds a whole-table read to the inherited entity operations.
 */
package app.data.dao;

import app.inventory.model.Uom;

import java.util.List;

public abstract class UomDao extends BaseEntityDao<Uom> {

    public abstract List<Uom> getAll();
}
