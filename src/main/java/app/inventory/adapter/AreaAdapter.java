/*
 * Shows inventory areas as list rows, diffing items with ListItemModel.itemCallback. Each bind
 * builds the area name with a red star suffix chosen by typeCode, adds a bracketed count, and
 * attaches a click handler that carries the row's item and the listener given at construction.
 */
package app.inventory.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.data.ui.ListItemModel;
import app.util3.StringUtils;

import java.util.Locale;

public class AreaAdapter extends androidx.recyclerview.widget.ListAdapter {
    public OnAreaClickListener listener;

    public AreaAdapter(OnAreaClickListener listener) {
        super(ListItemModel.itemCallback);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = StringUtils.inflateLayout(parent, R.layout.item_inventory_area, parent, false);
        AreaViewHolder holder = new AreaViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AreaViewHolder holder = (AreaViewHolder) viewHolder;
        ListItemModel item = (ListItemModel) getItem(position);

        if (item != null) {
            OnAreaClickListener listener = this.listener;

            String displayName = item.name;
            // typeCode 1 appends one star and typeCode 2 appends two. Any other code leaves the
            // name bare.
            if (item.typeCode == 1) {
                displayName = displayName.concat(" *");
            } else if (item.typeCode == 2) {
                displayName = displayName.concat(" **");
            }

            SpannableString spannable = new SpannableString(displayName);
            // The span starts where the plain name ends, so only the suffix turns red. For
            // example, "Shelf A" with typeCode 2 becomes "Shelf A **", and indexes 7 to 10 are
            // coloured.
            spannable.setSpan(new ForegroundColorSpan(Color.RED),
                    item.name.length(), displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.areaName.setText(spannable);

            // For typeCode 2 the denominator is the larger of sortOrder and stateCode. stateCode 3
            // with sortOrder 5 shows "(3/5)", and stateCode 6 with sortOrder 5 shows "(6/6)".
            // Other codes show just "(3)".
            int max = Math.max(item.sortOrder, item.stateCode);
            String status;
            if (item.typeCode == 2) {
                status = String.format(Locale.getDefault(), "(%d/%d)", item.stateCode, max);
            } else {
                status = String.format(Locale.getDefault(), "(%d)", item.stateCode);
            }

            holder.itemCount.setText(status);
            // A new handler is set on every bind, so a recycled row never keeps the previous row's
            // item.
            holder.itemView.setOnClickListener(new ReferenceInputClickListener(listener, item));
        }
    }

    public interface OnAreaClickListener {
    }
}
