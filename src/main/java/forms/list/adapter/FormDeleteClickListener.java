/*
 * Forwards a tap on a row's delete icon to the hosting activity with the row's submission, after
 * checking that the row is still bound to an adapter position and that a listener is set.
 */
package forms.list.adapter;

import android.view.View;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import app.attendance.entry.FormSubmission;

    public final class FormDeleteClickListener implements View.OnClickListener {
        public final FormItemListAdapter adapter;
        public final FormItemListAdapter.FormItemViewHolder viewHolder;
        public final FormSubmission model;

        public FormDeleteClickListener(FormItemListAdapter adapter, FormItemListAdapter.FormItemViewHolder viewHolder, FormSubmission model) {
            this.adapter = adapter;
            this.viewHolder = viewHolder;
            this.model = model;
        }

    @Override
        public final void onClick(View view) {
            // The submission sent is the one captured when the row was bound, not one looked up
            // from the current position.
            FormItemListAdapter adapter = this.adapter;
            FormItemListAdapter.FormItemViewHolder viewHolder = this.viewHolder;
            FormSubmission model = this.model;
            // -1 means the holder is no longer bound, so a tap on a stale row is dropped.
            if (viewHolder.getAdapterPosition() != -1) {
                FormItemListAdapter.FormItemAdapterListener listener = adapter.listener;
                if (listener != null) {
                    // Action 2: delete the form item
                    ((FormsItemListActivity) listener).onFormItemAction(model, 2);
                }
            }
        }
    }
