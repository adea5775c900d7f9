/*
 * Binds each ExpiryLine in the submitted list to a header row showing its name and, when present,
 * its code in parentheses; a tap on the row hands that line to the HeaderClickListener given at
 * construction, while list diffing is left to ExpiryLine.itemCallback.
 */
package app.inventory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.data.ui.ExpiryLine;
import app.util3.StringUtils;

public class InventoryMovementHeaderAdapter extends androidx.recyclerview.widget.ListAdapter {
    public HeaderClickListener listener;

    public interface HeaderClickListener {
        void onHeaderClick(ExpiryLine model);
    }

    public InventoryMovementHeaderAdapter(HeaderClickListener listener) {
        super(ExpiryLine.itemCallback);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringUtils.inflateLayout(parent, R.layout.item_inventory_movement_header, parent, false);
        return new ReferenceUomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReferenceUomViewHolder vh = (ReferenceUomViewHolder)holder;
        ExpiryLine item = (ExpiryLine) getItem(position);
        if (item != null) {
            vh.refNo.setText(item.name);
            // A null code clears the text instead of showing empty brackets; otherwise the text is
            // built from " (", the code and ")", so code "KG" reads " (KG)" after the name.
            vh.uom.setText(item.code == null ? null
                    : StringUtils.appendAndBuild(StringUtils.startBuilder(" ("), item.code, ")"));
            // A new listener on every bind, so a recycled row reports the item it now shows, not
            // the one it showed before.
            vh.itemView.setOnClickListener(new AreaClickListener(listener, item));
        }
    }
}
