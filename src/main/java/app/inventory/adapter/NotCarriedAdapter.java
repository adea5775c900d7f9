/*
 * List adapter of selectable options whose rows carry a switch for the carried state. Binding
 * detaches the old switch listener before setting the checked state, then attaches a new
 * NotCarriedToggleListener for the current option. buildTransaction stamps an ItemNotCarried with
 * the current UTC time and user fields from the preference store. insertIfAbsent stores such a
 * record only when no matching row is found. ownerId is read by both methods and by
 * DeleteTransactionsListener, so it has to be set before rows are toggled.
 */
package app.inventory.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.dao.TransactionNotCarriedDaoImpl;
import app.data.dao.UserItemDao;
import app.data.ui.SelectableOption;
import app.inventory.DateUtils2;
import app.inventory.model.ItemNotCarried;
import app.preferences.PreferenceStore;

public class NotCarriedAdapter extends ListAdapter<SelectableOption, RecyclerView.ViewHolder> {
    /**
     * Stays 0 until assigned; it goes into every built record and every delete bound by the dialog
     * listener.
     */
    public long ownerId;
    public PreferenceStore preferenceStore;
    public SharedPreferences sharedPreferences;
    public Context context;

    public NotCarriedAdapter(Context context, PreferenceStore prefs, ChangeCallback listener, SelectionListener selectionListener) {
        super(SelectableOption.itemCallback);
        this.context = context;
        this.preferenceStore = prefs;
        InventoryModuleDatabase.getInstance(context);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_carried_list, parent, false);
        return new CarriedItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableOption item = getItem(position);
        CarriedItemViewHolder viewHolder = (CarriedItemViewHolder) holder;

        // A null item leaves the recycled views showing whatever they held before.
        if (item == null) return;

        viewHolder.itemLabel.setText(item.shortName);
        // Without clearing it first, setChecked on a recycled row would fire the previous option's
        // toggle listener.
        viewHolder.switchCarried.setOnCheckedChangeListener(null);
        // Checked only for exactly 1; an amount of 0 or 2 shows unchecked.
        viewHolder.switchCarried.setChecked(item.carriedAmount == 1);

        viewHolder.switchCarried.setOnCheckedChangeListener(new NotCarriedToggleListener(this, item));
    }

    public final ItemNotCarried buildTransaction(SelectableOption item) {
        String today = DateUtils2.formatUtcNow("yyyy-MM-dd HH:mm:ss");
        // USER_ID is stored as text and parsed here: the default "-1" gives -1, and a non-numeric
        // value throws NumberFormatException. The same timestamp fills both date fields.
        return new ItemNotCarried(Long.parseLong(preferenceStore.getString("USER_ID", "-1")), item.id, item.carriedAmount, ownerId, preferenceStore.getString("USERNAME", ""), today, today, preferenceStore.getString("USERNAME", ""), 2, 1);
    }

    public final boolean insertIfAbsent(ItemNotCarried item) {
        UserItemDao dao = InventoryModuleDatabase.getInstance(context).getTransactionNotCarriedDao();
        long userId = item.getUserId();
        long itemId = item.getItemId();
        long itemOwnerId = item.getOwnerId();
        String createdDatetime = item.getDeviceCreatedDatetime();
        int moduleId = item.getModuleId();
        TransactionNotCarriedDaoImpl daoImpl = (TransactionNotCarriedDaoImpl) dao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM transaction_not_carried  WHERE user_id = ? AND item_id = ? AND owner_id = ? AND device_created_datetime = ? AND device_modified_datetime = ? AND module_id = ? LIMIT 1",
                6);
        boolean exists = true;
        query.bindLong(1, userId);
        query.bindLong(2, itemId);
        query.bindLong(3, itemOwnerId);
        // A null datetime binds NULL, and an SQL comparison column = NULL never matches, so the
        // lookup finds nothing and the record is inserted.
        if (createdDatetime == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, createdDatetime);
        }
        if (createdDatetime == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, createdDatetime);
        }
        query.bindLong(6, moduleId);
        daoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(daoImpl.database, query, false, null);
        try {
            // No row, or a row whose id reads as 0, counts as absent.
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                exists = false;
            }
        } finally {
            // Runs on every path, so the cursor is closed and the query returned to Room's pool
            // even when the read throws.
            cursor.close();
            query.release();
        }
        if (!exists) {
            // The lookup and this insert are separate steps with no transaction around them.
            InventoryModuleDatabase.getInstance(context).getTransactionNotCarriedDao().upsertAndReturnId(item);
        }
        return false;
    }

    public interface ChangeCallback {
    }

    public interface SelectionListener {
    }
}
