package forms.list.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import app.attendance.dao.FormDao;
import app.attendance.dao.FormTransactionDao;

import app.model2.Tag;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists forms and shows each one's count of unsent transactions. The count is queried from the
 * database again on every bind.
 */
public class FormsListAdapter extends RecyclerView.Adapter<FormsListAdapter.FormsViewHolder> {
    public PplusDb database;
    public FormsAdapterListener listener;
    /**
     * getItemCount() reports the size of this list, so rows exist only for what it holds.
     */
    public List<Tag> items = new ArrayList();

    public class FormsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView typeView;
        public TextView unsentView;

        public FormsViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.llFormItemContainer);
            this.typeView = (TextView) view.findViewById(R.id.tvFormTypeValue);
            this.unsentView = (TextView) view.findViewById(R.id.tvUnsentValue);
        }
    }

    public interface FormsAdapterListener {
    }

    public FormsListAdapter(PplusDb database, FormsAdapterListener listener) {
        this.database = database;
        this.listener = listener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(FormsViewHolder holder, int position) {
        Tag item = this.items.get(position);
        if (item != null) {
            // The form's color field is what appears as its type text.
            holder.typeView.setText(item.color);
        }
        FormDao formDao = this.database.getFormDao();
        long formId = item.key;
        // The cast requires formDao() to return a FormTransactionDao.
        FormTransactionDao transactionDao = (FormTransactionDao) formDao;
        // Count the form's new (unsent) transactions
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT Count(*) \n        FROM txn_form_transaction \n        WHERE new_entry = 1 \n        AND form_id = ?\n    ",
                1);
        // formId fills the query's single '?' placeholder.
        query.bindLong(1, formId);
        transactionDao.database.assertNotSuspendingTransaction();
        RoomDatabase db = transactionDao.database;
        int unsent = 0;
        // The finally block releases the cursor and the query even when reading fails. An empty
        // cursor leaves the count at 0.
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                unsent = cursor.getInt(0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        // INVISIBLE (4) rather than GONE keeps the row's layout the same whether or not a count is
        // shown.
        if (unsent > 0) {
            holder.unsentView.setText(String.valueOf(unsent));
            holder.unsentView.setVisibility(0);
        } else {
            holder.unsentView.setVisibility(4);
        }
        // A new listener on every bind carries the current item and position.
        holder.container.setOnClickListener(new OpenFormClickListener(this, holder, item, position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public FormsViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_list, parent, false);
        parent.getContext();
        return new FormsViewHolder(view);
    }
}
