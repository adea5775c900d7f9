/*
 * Shows EntryValues rows that are either a date-style header, when name is set, or a card with a
 * unit/code reference and a quantity. The list lives in SelectableAdapter's items field and is
 * swapped whole by setItems, which redraws every row. Each holder hides the keyboard and forwards
 * clicks to onItemClickListener, and forwards long presses to onItemLongClickListener cast to
 * ItemSearchActivity.
 */
package app.inventory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.activity.ItemSearchActivity;

import app.data.ui.EntryValues;
import app.ui.adapter.SelectableAdapter;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SkuSummaryAdapter extends SelectableAdapter {
	public SkuSummaryAdapter(Context context) {
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = StringUtils.inflateLayout(parent, R.layout.item_layout_sku_summary, parent, false);
		return new SkuSummaryViewHolder(v);
	}

	@Override
	public long getItemId(int position) {
		Objects.requireNonNull(items.get(position));
		return 0L;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SkuSummaryViewHolder vh = (SkuSummaryViewHolder)holder;
		EntryValues data = (EntryValues)items.get(position);

		// Both kinds share one view type, so each branch must set both visibilities or a recycled
		// row would keep the other kind's layout.
		if (data.name != null) {
			// header row
			vh.dateText.setText(data.name);
			vh.dateText.setVisibility(View.VISIBLE);
			vh.cardView.setVisibility(View.GONE);
		}
		else {
			// data row
			vh.dateText.setVisibility(View.GONE);
			vh.cardView.setVisibility(View.VISIBLE);
			// E.g. unit "PC" and code "A12" give "(PC) A12".
			String refno = new StringBuilder()
					.append("(")
					.append(data.unit)
					.append(") ")
					.append(data.code).toString();
			vh.refNoText.setText(refno);
			if(data.amount == null){
				vh.quantityText.setText("");
				}
			else {
				// Two decimals in the device locale, so 3.5 shows as "3.50", or "3,50" where a
				// comma is the decimal mark; a null amount above leaves the field blank.
				vh.quantityText.setText(String.format(Locale.getDefault(), "%.2f", data.amount));
			}
		}

	}

	@Override
	public void setItems(List items) {
		// The given list is kept as is, not copied; with no diff computed, notifyDataSetChanged
		// redraws every row.
		this.items = items;
		notifyDataSetChanged();
	}

	public class SkuSummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public TextView dateText,refNoText,quantityText;
		public CardView cardView;

		public SkuSummaryViewHolder(View itemView) {
			super(itemView);
			dateText = (TextView) itemView.findViewById(R.id.date);
			cardView = (CardView) itemView.findViewById(R.id.card_view);
			refNoText = (TextView) itemView.findViewById(R.id.text_refno);
			quantityText = (TextView) itemView.findViewById(R.id.tvQuantity);
			ImageView imageIcon = (ImageView) itemView.findViewById(R.id.image_icon);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			v.getId();
			AppUtils.hideKeyboard(v);

			if (onItemClickListener != null) {
				// getAdapterPosition can be NO_POSITION (-1) while the row is being removed; the
				// listener gets that value unchanged.
				onItemClickListener.onItemClick(v, getAdapterPosition());
			}
		}
		@Override
		public boolean onLongClick(View v) {
			if (onItemLongClickListener != null) {
				((ItemSearchActivity) onItemLongClickListener).onItemSelected(v, getAdapterPosition());
			}
			// Returning true consumes the long press, so no click follows it, whether or not a
			// listener is set.
			return true;
		}
	}
}
