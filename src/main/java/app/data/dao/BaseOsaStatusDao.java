/*
 * Extends the generic DAO for stock statuses with a read-all query.
 */
package app.data.dao;

import app.inventory.model.StockStatus;

import java.util.List;

public abstract class BaseOsaStatusDao extends BaseEntityDao<StockStatus>
{
    public abstract List<StockStatus> getAll();
}
