/*
 * Extends the generic DAO for share-of-shelf detail rows with a read-all and two filtered reads:
 * owner records by store, cycle and status, and owner groups by header, owner and brand.
 */
package app.data.dao;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails;

import app.data.ui.OwnerGroup;
import app.data.ui.OwnerRecord;

import java.util.List;

public abstract class ShelfShareDao extends BaseEntityDao<ShareOfShelfTransactionDetails>
{
    public abstract List<ShareOfShelfTransactionDetails> getAll();

    public abstract List<OwnerRecord> getShelfShares (long store_id, long cycle_id, int status);

    public abstract List<OwnerGroup> getShelfShareDetails (long header_id, long owner_id, long my_brand, int my_brand_facings, int status);
}
