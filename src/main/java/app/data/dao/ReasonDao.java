/*
 * Declares the Category DAO, with reads of every row and of active rows only.
 */
package app.data.dao;

import app.inventory.model.Category;

import java.util.List;

public abstract class ReasonDao extends BaseEntityDao<Category> {

    public abstract List<Category> getAll();

    public abstract List<Category> getActive();

}
