/*
 * Adds a read-all query to the generic DAO for item shelf rules.
 */
package app.data.dao;

import app.inventory.model.ItemShelfRule;

import java.util.List;

public abstract class BaseAreaReferenceDao extends BaseEntityDao<ItemShelfRule>
{
    public abstract List<ItemShelfRule> getAll();
}
