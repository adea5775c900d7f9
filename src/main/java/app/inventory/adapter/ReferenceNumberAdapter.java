/*
 * Lists named records, each row showing a name and an editable reference number. One text watcher
 * per holder is kept in a map keyed by holder, so a recycled row's old watcher can be detached
 * before its text is reset.
 */
package app.inventory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.data.ui.NamedRecord;

import java.util.Map;
import java.util.WeakHashMap;

public class ReferenceNumberAdapter extends ListAdapter<NamedRecord, RecyclerView.ViewHolder> {
    public interface ReferenceTextListener {

    }

    public ReferenceTextListener callback;

    private final Map<RecyclerView.ViewHolder, ReferenceNumberWatcher> watchers = new WeakHashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reference_number, parent, false);
        return new ReferenceNumberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReferenceNumberViewHolder refHolder = (ReferenceNumberViewHolder) holder;
        NamedRecord item = getItem(position);

        if (item == null) {
            return;
        }
        // Read at bind time; a later change to callback reaches only rows bound after it.
        ReferenceTextListener callback = this.callback;
        refHolder.areaName.setText(item.name);
        // Removal from the map and detaching happen before setText, otherwise setting the new
        // item's code would fire the previous item's watcher.
        refHolder.referenceNumber.removeTextChangedListener(watchers.remove(refHolder));
        refHolder.referenceNumber.setText(item.code);
        ReferenceNumberWatcher watcher = new ReferenceNumberWatcher(refHolder, item, callback);
        watchers.put(refHolder, watcher);
        refHolder.referenceNumber.addTextChangedListener(watcher);
    }

    public ReferenceNumberAdapter(ReferenceTextListener callback) {
        super(NamedRecord.itemCallback);
        this.callback = callback;
    }
}
