/*
 * Turns a list of Product into a list of ItemDiffCallback rows, keeping the input order. Every row
 * gets the same markSelected flag, and enabled is true only for the product whose id equals
 * selectedId.
 */
package app.inventory.viewmodel;

import app.inventory.item.ItemDiffCallback;
import app.inventory.model.Product;

import java.util.ArrayList;
import java.util.List;

public final class ItemMapper implements androidx.arch.core.util.Function {
    public final boolean markSelected;
    public final long selectedId;

    public ItemMapper(boolean markSelected, long selectedId) {
        this.markSelected = markSelected;
        this.selectedId = selectedId;
    }

    @Override
    public final Object apply(Object obj) {
        boolean markSelected = this.markSelected;
        long selectedId = this.selectedId;
        List list = (List) obj;
        ArrayList arrayList = new ArrayList();
        for (Product product : (List<Product>) list) {
            // Example: with selectedId 7, products 5 and 7 give enabled values false and true. An
            // empty input gives an empty list.
            arrayList.add(new ItemDiffCallback(product.getId(), product.getDisplayName(), markSelected, product.getId() == selectedId));
        }
        return arrayList;
    }
}
