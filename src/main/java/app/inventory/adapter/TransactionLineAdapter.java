/*
 * Binds two kinds of ExpiryEntry rows. A row with no period is an item row: a labelled header with
 * one TransactionQuantityView per PeriodDetail, whose editability, decimals and negative rules
 * come from per-header configuration. A row with a period shows that text in the error line and
 * hides the label and divider. Value changes go through QuantityChangeListener2 to valueCallback.
 */
package app.inventory.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.view.TransactionQuantityView;

import app.data.ui.ExpiryEntry;
import app.data.ui.PeriodDetail;
import app.inventory.DateUtils2;

public class TransactionLineAdapter extends ListAdapter<ExpiryEntry, RecyclerView.ViewHolder> {

    public interface LineValueCallback {
        void onLineValueChanged(PeriodDetail details);
    }

    public interface ItemToggleCallback {
        void onItemToggled(boolean changed, int position);
    }

    /**
     * Default editability for all rows; each bind copies it and lowers the copy for computed or
     * cycle rows, never raising it.
     */
    public boolean editable;

    /**
     * Read during binding only as the show-errors switch: with it on, editable lines refresh their
     * error and unlocked period rows show their text.
     */
    public boolean autoFocus;

    public LineValueCallback valueCallback;

    public TransactionLineAdapter(LineValueCallback listener, boolean editable) {
        super(ExpiryEntry.itemCallback);
        this.valueCallback = listener;
        this.editable = editable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_psm, parent, false);
        return new LineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LineViewHolder view = (LineViewHolder) holder;
        ExpiryEntry item = getItem(position);
        LineValueCallback callback = this.valueCallback;
        boolean showErrors = autoFocus;
        boolean editable = this.editable;

        if (item == null) {
            return;
        }
        // Recycled rows still hold the previous item's quantity views, which would pile up without
        // this.
        view.quantityContainer.removeAllViews();

        if (item.period == null) {
            view.divider.setVisibility(View.VISIBLE);
            view.label.setVisibility(View.VISIBLE);
            view.errorText.setVisibility(View.GONE);

            String labelText = item.label;
            // Only type 1 or 2 adds a suffix; the red span starts at the label's end, so "Milk"
            // becomes "Milk *" with characters 4 to 6 red, and other types get an empty span.
            if (item.type == 1) {
                labelText = labelText.concat(" *");
            } else if (item.type == 2) {
                labelText = labelText.concat(" **");
            }
            SpannableString string = new SpannableString(labelText);
            string.setSpan(new ForegroundColorSpan(Color.RED),
                    item.label.length(), labelText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.label.setText(string);

            // Computed rows are read-only and use ALLOW_NEGATIVE_COMPUTED with default 1 instead
            // of ALLOW_NEGATIVE_INPUT with default 0.
            boolean isComputed = item.answerFlag == 1;
            if (isComputed) {
                editable = false;
            }
            // A row tied to a cycle is read-only and its quantities are cleared to null below.
            if (item.cycleId > 0L) {
                editable = false;
            }

            for (PeriodDetail detailItem : item.details) {
                boolean allowNegative;
                if (isComputed) {
                    allowNegative = DateUtils2.getDao(view.itemView.getContext())
                            .getConfigValue("ALLOW_NEGATIVE_COMPUTED", item.headerId, 1) == 1;
                } else {
                    allowNegative = DateUtils2.getDao(view.itemView.getContext())
                            .getConfigValue("ALLOW_NEGATIVE_INPUT", item.headerId, 0) == 1;
                }

                // DECIMAL_PLACE_NUM defaults to 0 and a missing ALLOW_DECIMAL gives false; these
                // lookups depend only on headerId, so every detail repeats the same reads.
                View child = new TransactionQuantityView(view.itemView.getContext(), detailItem.id,
                        detailItem.itemId, detailItem.quantity, detailItem.label,
                        DateUtils2.getDao(view.itemView.getContext()).getConfigValue("DECIMAL_PLACE_NUM", item.headerId, 0),
                        DateUtils2.getDao(view.itemView.getContext()).getConfigValue("ALLOW_DECIMAL", item.headerId, 0) == 1,
                        allowNegative);
                TransactionQuantityView line = (TransactionQuantityView) child;

                if (item.cycleId > 0L) {
                    line.setEditable(false);
                    line.setQuantity(null);
                }
                if (detailItem.sent) {
                    line.setEditable(false);
                }
                if (item.sortKey != null && item.rank == 0) {
                    line.setEditable(false);
                }

                // Sets the final state: e.g. an editable row with a sent detail gives false, and a
                // rank-0 row with a sort key gives false.
                line.setEditable(editable && !detailItem.sent && !(item.sortKey != null && item.rank == 0));
                line.setOnFocusChangeListener(new QuantityFocusListener2(line, null));
                line.setOnValueChangedListener(new QuantityChangeListener2(view, detailItem, callback));

                // Only editable lines refresh their error, and only when errors are shown.
                if (line.editable && showErrors) {
                    line.refreshError();
                }
                view.quantityContainer.addView(child);
            }
        } else {
            view.divider.setVisibility(View.GONE);
            view.label.setVisibility(View.GONE);

            // A locked row always shows its period text; an unlocked one shows it only while
            // errors are shown, otherwise the line is hidden.
            if (item.locked) {
                view.errorText.setVisibility(View.VISIBLE);
                view.errorText.setText(item.period);
            } else if (showErrors && !item.locked) {
                view.errorText.setVisibility(View.VISIBLE);
                view.errorText.setText(item.period);
            } else {
                view.errorText.setVisibility(View.GONE);
            }
        }
    }

}
