/*
 * Binds form submissions to rows that show the creation date, a status label, a delete icon and a
 * selection checkbox, and holds the selection state that the row listeners read and change. Each
 * bind installs new listeners, which carry the row's submission back to the
 * FormItemAdapterListener with an action code. setSelectionMode and setSelectAll rebuild the
 * selection fields and rebind every row. Both read getCurrentList(), so counts and selections
 * cover only items that have already been submitted.
 */
package forms.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import app.attendance.entry.FormAnswer;
import app.attendance.entry.FormSubmission;

import app.database.DatabaseInitializer;

import app.export.ExportType;

import app.model2.Account;

import app.util.helpers.AppUtils;

import app.util3.StringUtils;

import androidx.recyclerview.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FormItemListAdapter extends ListAdapter<FormSubmission, FormItemListAdapter.FormItemViewHolder> {
    public Context context;
    public PplusDb database;
    public FormItemAdapterListener listener;
    /**
     * Number of submissions that can be checked. It is counted only when selection is turned on
     * with ExportType.EMAIL and is 0 otherwise; FormCheckedListener compares the selection size
     * against it.
     */
    public int selectableCount;
    /**
     * Set by setSelectAll and by FormCheckedListener when the last selectable row is checked;
     * cleared whenever any row is unchecked.
     */
    public boolean allSelected = false;
    public ExportType selectionMode = ExportType.NONE;
    public boolean selectionEnabled = false;
    /**
     * Submissions currently checked. It is replaced with a new list, not cleared in place, and
     * bind reads it to restore each checkbox.
     */
    public List<FormSubmission> selectedForms = new ArrayList();

    public class FormItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public LinearLayout container;
        public ImageView deleteButton;
        public ImageView detailsButton;
        public TextView statusView;
        public TextView typeView;

        public FormItemViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.llFormItemContainer);
            this.typeView = (TextView) view.findViewById(R.id.tvFormTypeValue);
            this.statusView = (TextView) view.findViewById(R.id.tvFormStatusValue);
            this.deleteButton = (ImageView) view.findViewById(R.id.ivDeleteForms);
            this.detailsButton = (ImageView) view.findViewById(R.id.ivFormDetails);
            this.checkBox = (CheckBox) view.findViewById(R.id.cbSelectForms);
        }
    }

    /**
     * Action codes sent by the row listeners: 0 row tap, 1 details, 2 delete, 3 a row unchecked
     * (null item), 4 every selectable row checked (null item).
     */
    public interface FormItemAdapterListener {
        void onFormItemAction(FormSubmission item, int action);
    }

    public FormItemListAdapter(PplusDb db, FormItemAdapterListener listener) {
        super(FormSubmission.DIFF_CALLBACK);
        this.database = db;
        this.listener = listener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(FormItemViewHolder holder, int position) {
        FormSubmission item = getItem(position);
        if (item != null) {
            TextView textView = holder.typeView;
            String createdDate = item.getCreatedDate();
            // If parsing returns null, the raw created-date string is shown unchanged.
            Date date = AppUtils.parseDate(createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            textView.setText(date != null ? AppUtils.formatDate(date, "MMM dd, yyyy hh:mm aa") : createdDate);
            FormAnswer formField = this.database.getFormDao().findFormField(item.getId());
            // A linked form answer with status 2 that is flagged for sending overrides the
            // submission's own status and shows as unsent.
            if (formField != null && formField.getStatus() == 2 && formField.getForSending() == 1) {
                StringUtils.setTextFromContext(this.context, R.string.request_unsent, holder.statusView);
            } else {
                // Otherwise the label follows the submission status. Statuses 1 and 4 also look at
                // the finalized and new-entry flags, and any value other than 0 to 4 shows as
                // disapproved.
                switch (item.getStatus()) {
                    case 0:
                        StringUtils.setTextFromContext(this.context, R.string.request_inactive, holder.statusView);
                        break;
                    case 1:
                        if (item.getIsFinalized() == 1) {
                            StringUtils.setTextFromContext(this.context, R.string.request_finalized, holder.statusView);
                            break;
                        } else {
                            StringUtils.setTextFromContext(this.context, R.string.request_draft, holder.statusView);
                            break;
                        }
                    case 2:
                        StringUtils.setTextFromContext(this.context, R.string.request_unsent, holder.statusView);
                        break;
                    case 3:
                        StringUtils.setTextFromContext(this.context, R.string.request_pending, holder.statusView);
                        break;
                    case 4:
                        // Status 4 shows approved when the form requires approval. Otherwise a
                        // finalized new entry shows finalized, a non-finalized new entry shows
                        // draft, and anything else shows sent.
                        if (this.database.getFormDao().findForm(item.getFormId()).getWithApproval() == 1) {
                            StringUtils.setTextFromContext(this.context, R.string.request_approved, holder.statusView);
                            break;
                        } else if (item.getIsFinalized() == 1 && item.getNewEntry() == 1) {
                            StringUtils.setTextFromContext(this.context, R.string.request_finalized, holder.statusView);
                            break;
                        } else if (item.getIsFinalized() == 0 && item.getNewEntry() == 1) {
                            StringUtils.setTextFromContext(this.context, R.string.request_draft, holder.statusView);
                            break;
                        } else {
                            StringUtils.setTextFromContext(this.context, R.string.sent, holder.statusView);
                            break;
                        }
                    case 5:
                        StringUtils.setTextFromContext(this.context, R.string.request_disapproved, holder.statusView);
                        break;
                    default:
                        StringUtils.setTextFromContext(this.context, R.string.request_disapproved, holder.statusView);
                        break;
                }
            }
            // Only drafts that are not finalized can be deleted
            if (item.getStatus() > 1) {
                // 4 is INVISIBLE, so the hidden icon keeps its space; 0 below makes it VISIBLE.
                holder.deleteButton.setVisibility(4);
            } else if (item.getIsFinalized() == 1) {
                holder.deleteButton.setVisibility(4);
            } else {
                holder.deleteButton.setVisibility(0);
            }
        }
        // The old listener is removed first so that the setChecked calls below, made on a recycled
        // holder, do not fire the previous row's listener and change the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (this.selectionEnabled) {
            Account clientAccount = DatabaseInitializer.transactionDao.findByCode(item.getTransactionCode());
            // Ordinal 1 uses the same rule as counting and tapping (status 3 or higher plus a
            // matching account). Ordinal 2 needs only the account. Any other mode hides the
            // checkbox but keeps its space.
            int ordinal = this.selectionMode.ordinal();
            if (ordinal != 1) {
                if (ordinal != 2) {
                    holder.checkBox.setVisibility(4);
                } else if (clientAccount != null) {
                    holder.checkBox.setVisibility(0);
                } else {
                    holder.checkBox.setVisibility(4);
                }
            } else if (item.getStatus() < 3 || clientAccount == null) {
                holder.checkBox.setVisibility(4);
            } else {
                holder.checkBox.setVisibility(0);
            }
        } else {
            // 8 is GONE, so outside selection mode the checkbox takes no space.
            holder.checkBox.setVisibility(8);
            holder.checkBox.setChecked(false);
        }
        // Checkbox state comes from selectedForms, matched with equals, so a recycled row shows
        // the state of its new submission.
        if (this.selectedForms.contains(item)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Each listener captures this holder and item, and checks getAdapterPosition at click
        // time.
        holder.container.setOnClickListener(new FormItemClickListener(this, holder, item));
        holder.detailsButton.setOnClickListener(new FormDetailsClickListener(this, holder, item));
        holder.deleteButton.setOnClickListener(new FormDeleteClickListener(this, holder, item));
        holder.checkBox.setOnCheckedChangeListener(new FormCheckedListener(this, item, holder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public FormItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = StringUtils.inflateLayout(parent, R.layout.item_form_item_list, parent, false);
        // onBindViewHolder uses this context for status strings, so it must be set before any row binds.
        this.context = parent.getContext();
        return new FormItemViewHolder(view);
    }

    public void setSelectionMode(boolean isEnabled, ExportType mode) {
        // The count is reset on every call. For example, with 5 items of which 2 have status 3 or
        // higher and a matching account, email mode gives 2 and any other mode leaves 0.
        this.selectableCount = 0;
        this.selectionEnabled = isEnabled;
        this.selectionMode = mode;
        // Turning selection off discards the chosen forms, while turning it on keeps any earlier
        // list.
        if (!isEnabled) {
            this.selectedForms = new ArrayList();
        }
        if (isEnabled && mode == ExportType.EMAIL) {
            for (FormSubmission formSubmission : getCurrentList()) {
                Account clientAccount = DatabaseInitializer.transactionDao.findByCode(formSubmission.getTransactionCode());
                if (formSubmission.getStatus() >= 3 && clientAccount != null) {
                    this.selectableCount++;
                }
            }
        }
        // Rebinds all rows so that checkbox visibility matches the new mode.
        notifyDataSetChanged();
    }

    /**
     * true selects every selectable submission in the current list, and false clears the selection. Both
     * cases replace the list and rebind all rows.
     */
    public void setSelectAll(boolean isAllSelected) {
        this.allSelected = isAllSelected;
        if (isAllSelected) {
            this.selectedForms = new ArrayList();
            for (FormSubmission formSubmission : getCurrentList()) {
                Account clientAccount = DatabaseInitializer.transactionDao.findByCode(formSubmission.getTransactionCode());
                // Uses the same status and account rule as selectableCount, so the list size
                // matches that count if the list has not changed since email mode counted it.
                if (formSubmission.getStatus() >= 3 && clientAccount != null) {
                    this.selectedForms.add(formSubmission);
                }
            }
            notifyDataSetChanged();
            return;
        }
        this.selectedForms = new ArrayList();
        notifyDataSetChanged();
    }
}
