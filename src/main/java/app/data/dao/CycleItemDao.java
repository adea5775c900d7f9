/*
 * Declares, without bodies, the data access for near-expiry transaction headers and their details.
 * It covers looking up headers, checking and marking their cycle state, saving headers, and
 * loading the item groups and SKU lists shown for a cycle. A concrete subclass must supply every
 * method, and the base class supplies the generic operations on detail entities.
 */
package app.data.dao;

import android.content.Context;

import app.data.ui.CycleItemGroup;
import app.data.ui.ItemGroup;
import app.inventory.model.TransactionHeader;
import app.inventory.model.TransactionNearExpiryDetail;

import java.util.List;

public abstract class CycleItemDao extends BaseEntityDao<TransactionNearExpiryDetail> {

    public abstract TransactionHeader findHeader(long headerId);

    /**
     * The near-expiry headers that are still open (status 1 or 5, not finalized), which the
     * inventory update may still regenerate.
     */
    public abstract List<TransactionHeader> getEditableHeaders();

    public abstract boolean isCycleActive(long headerId, int columnSize);

    public abstract void markSent(Long headerId, long expiryCycle);

    public abstract boolean saveHeaders(Context context, List<TransactionHeader> headers, boolean manualUpdate, boolean replaceExisting);

    public abstract List<ItemGroup> loadItemsForCycle(Context context, long id, String componentName, int sequence, long chainId, long startTimeMillis);

    public abstract List<CycleItemGroup> loadSkuList(Context context, long cycleId, long chainId, String componentName, int componentCode);
}
