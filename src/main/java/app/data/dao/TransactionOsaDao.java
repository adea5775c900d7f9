package app.data.dao;

import app.inventory.model.StockTransaction;

import java.util.List;

/**
 * Data Access Object for StockTransaction entities.
 * Provides methods to query and manage stock transaction data.
 */

public abstract class TransactionOsaDao extends BaseEntityDao<StockTransaction> {
    /**
     * Returns every transaction_osa row; an empty table yields an empty list.
     */
    public abstract List<StockTransaction> getAll();

    // Highest stored version of its table, 0 when empty (sent by the inventory sync)
    public abstract long getLastVersion();
}
