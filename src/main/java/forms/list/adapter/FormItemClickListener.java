/*
 * Handles a tap on a whole submission row. Outside selection mode it opens the submission through
 * the activity with action 0. In selection mode it toggles the row checkbox instead, and that
 * change runs the checked listener, which updates the selection.
 */
package forms.list.adapter;

import android.view.View;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import app.attendance.entry.FormSubmission;

import app.model2.Account;

import app.database.DatabaseInitializer;

public class FormItemClickListener implements View.OnClickListener {
    public final FormItemListAdapter adapter;
    public final FormItemListAdapter.FormItemViewHolder holder;
    public final FormSubmission form;

    public FormItemClickListener(FormItemListAdapter adapter, FormItemListAdapter.FormItemViewHolder holder, FormSubmission form) {
        this.adapter = adapter;
        this.holder = holder;
        this.form = form;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.holder.getAdapterPosition() == -1 || this.adapter.listener == null) {
            return;
        }
        if (this.adapter.selectionEnabled) {
            // In selection mode a click toggles the checkbox of selectable items
            Account clientAccount = DatabaseInitializer.transactionDao.findByCode(this.form.getTransactionCode());
            // Only submissions with status 3 or higher whose transaction code matches an account
            // can be toggled, the same rule setSelectionMode uses to count selectable items; other
            // rows ignore the tap.
            if (this.form.getStatus() >= 3 && clientAccount != null) {
                this.holder.checkBox.setChecked(!this.holder.checkBox.isChecked());
                return;
            }
            return;
        }
        ((FormsItemListActivity) this.adapter.listener).onFormItemAction(this.form, 0);
    }
}
