/*
 * Shows ConfigEntry records as transaction rows in a RecyclerView, letting ListAdapter diff
 * successive lists with ConfigEntry.itemCallback. Each bind fills in the reference, a formatted
 * count and a date converted from a stored timestamp string. It shows an owner marker when the
 * entry's owner differs from currentOwner and picks a status icon from the entry's mode. A click
 * goes to a FetchNearExpiryClickListener built from the adapter's listener and the bound entry.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import app.data.ui.ConfigEntry;

import com.peldato.pplus2.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TransactionAdapter extends ListAdapter<ConfigEntry, TransactionViewHolder>
{
    public Listener listener;
    /**
     * The owner name that rows are compared against; an entry with no owner is treated as this
     * owner.
     */
    public String currentOwner;

    public interface Listener
    {

    }

    public TransactionAdapter(Listener listener, String currentOwner)
    {
        super(ConfigEntry.itemCallback);
        this.listener = listener;
        this.currentOwner = currentOwner;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position)
    {
        ConfigEntry data = getItem(position);
        if (data != null)
        {
            holder.refNo.setText(data.name);
            holder.count.setText(String.format(Locale.getDefault(), holder.itemView.getContext().getString(R.string.sku_count_),
                    Integer.valueOf(data.state)));
            // Stored dates are UTC; show them in the device's time zone
            String date = data.code;
            TimeZone zone = TimeZone.getDefault();
            // A string not in the yyyy-MM-dd HH:mm:ss form fails to parse; the stack trace is
            // printed and the raw stored text is shown unchanged.
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault());
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            displayFormat.setTimeZone(zone);
            try
            {
                date = displayFormat.format(utcFormat.parse(date));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            String owner = data.description;
            // A null or empty owner counts as currentOwner, so the marker shows only for a
            // different non-empty owner. With currentOwner "A", owner "B" shows it, while "A", ""
            // or null hide it.
            if (!(owner != null && !owner.isEmpty() ? data.description : currentOwner).equals(currentOwner))
            {
                holder.statusView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.statusView.setVisibility(View.GONE);
            }
            holder.date.setText(date);
            // Modes 1 and 5 share the draft icon, and 2 and 6 share the lock icon. Any mode not
            // listed gets a transparent image, so a recycled row drops its old icon.
            switch (data.mode)
            {
                case 1:
                case 5:
                    holder.statusIcon.setImageResource(R.drawable.ic_draft_status);
                    break;
                case 2:
                case 6:
                    holder.statusIcon.setImageResource(R.drawable.ic_lock_primary);
                    break;
                case 3:
                    holder.statusIcon.setImageResource(R.drawable.ic_transaction_posted);
                    break;
                case 7:
                    holder.statusIcon.setImageResource(R.drawable.ic_approved);
                    break;
                case 8:
                    holder.statusIcon.setImageResource(R.drawable.ic_disapproved);
                    break;
                case 14:
                    holder.statusIcon.setImageResource(R.drawable.ic_warning);
                    break;
                default:
                    holder.statusIcon.setImageResource(R.drawable.ic_transparent);
                    break;
            }
            // The click listener is replaced on every bind, so a recycled view always reports the
            // entry it now shows.
            holder.itemView.setOnClickListener(new FetchNearExpiryClickListener(listener, data));
        }
    }
}
