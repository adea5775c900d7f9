/*
 * Binds each row into a horizontal container, filled with one fixed-height label per displayable
 * movement type, in the order of the movements list. A label's text comes from the row's
 * NoteCollection, looked up by the movement id. Its width is measured from that text, and it gets
 * a click handler carrying this adapter and the movement. Row ids come from each NoteCollection's
 * lastId.
 */
package app.inventory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.data.ui.NoteCollection;
import app.data.ui.TextNote;
import app.inventory.model.InventoryTypeBase;
import app.ui.adapter.SelectableAdapter;
import app.util.helpers.AppUtils;

import java.util.List;

public class MovementAdapter extends SelectableAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<InventoryTypeBase> movements;

    public MovementAdapter(Context context, List<InventoryTypeBase> movements) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.movements = movements;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                R.layout.item_inventory_movement_content, parent, false);
        MovementViewHolder holder = new MovementViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovementViewHolder movementViewHolder = (MovementViewHolder) holder;
        // Recycled holders still hold the previous row's labels; without this clear, labels would
        // pile up on every bind.
        movementViewHolder.container.removeAllViews();

        for (InventoryTypeBase movement: movements) {
            // Hidden movements add no label, so the number of labels equals the number of
            // displayable movements.
            if (!movement.isDisplay()) {
                continue;
            }

            TextView label = new TextView(context);
            // Equal minimum and maximum line counts keep every label exactly two lines tall, so
            // the labels line up.
            label.setMinLines(2);
            label.setMaxLines(2);
            label.setTextAppearance(context, R.style.AppTheme_ReportDesc);
            label.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            // items must hold NoteCollection values. The movement id is narrowed to int for the
            // lookup, and the value found must be a TextNote.
            Object fieldValue = ((NoteCollection) this.items.get(position)).notes.get((int) movement.getId());
            // String.valueOf turns a null text into the word "null".
            label.setText(String.valueOf(((TextNote) fieldValue).text));

            // The width fits the measured text, and the 2-pixel side margins sit outside it.
            int width = (int) AppUtils.measureTextWidth(label.getText().toString(), label);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.setMargins(2, 0, 2, 0);
            label.setLayoutParams(layout);
            label.setOnClickListener(new PositionClickListener(this, movement));

            movementViewHolder.container.addView(label);
        }
    }

    @Override
    public long getItemId(int position) {
        // Cast like the bind: a row that is not a NoteCollection throws here.
        long id = ((NoteCollection) items.get(position)).lastId;
        return id;
    }

    public class MovementViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public MovementViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.item_container);
        }
    }
}
