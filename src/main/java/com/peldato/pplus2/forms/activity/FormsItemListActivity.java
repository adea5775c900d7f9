/*
 * Lists the saved submissions of one form, whose formId comes from the launch intent, in a
 * RecyclerView that Room LiveData keeps up to date. Taps on a row open the submission, show its
 * details or ask to delete it. The menu starts a sync or puts the list into EMAIL or CLONE
 * selection mode. Before entering a mode, startAction queries the database and shows a no-forms
 * dialog when nothing qualifies. The adapter's selection mode, the two floating buttons and the
 * select-all row change together; setActionButtonsVisible(false) in onResume clears them all.
 */
package com.peldato.pplus2.forms.activity;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.database.DatabaseInitializer;
import app.form.view.FormBuilderFragment;
import app.attendance.dao.AttendanceFormCallable;
import app.attendance.dao.FormAnswerCallable;
import app.attendance.dao.FormDao;
import app.attendance.dao.FormTransactionDao;
import app.attendance.entry.FormSubmission;
import app.attendance.model.Location;
import app.port.TimeProvider;
import app.export.ExportType;
import forms.list.adapter.FormItemListAdapter;
import app.forms.details.FormDetailsDialog;
import app.forms.listener.FormsItemListCancelClickListener;
import app.forms.listener.FormsItemListDeleteListener;
import app.forms.listener.FormsItemListNoOpNegativeListener;
import app.forms.listener.FormsItemListNoOpPositiveListener;
import app.forms.listener.FormsItemListObserver;
import app.forms.listener.ListChangeObserver;
import app.forms.listener.LoadTaskStarter;
import app.forms.listener.NoOpDialogListener;
import app.forms.listener.SendFormsClickListener;
import app.forms.listener.ToggleCheckListener;
import app.location.tracking.LocationTrackerManager;
import app.util.helpers.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Objects;

public class FormsItemListActivity extends Hilt_FormsItemListActivity implements FormItemListAdapter.FormItemAdapterListener, FormBuilderFragment.FormListener {

    /**
     * Zero; onCreate uses it both as a RecyclerView view type and as that type's pool size.
     */
    public static final int DEFAULT_VALUE = 0;

    public RecyclerView formList;
    public FloatingActionButton actionFab, cancelFab;

    public TimeProvider timeProvider;
    public PplusDb pplusDb;

    public FormItemListAdapter adapter;
    /**
     * Form whose submissions are listed. onCreate reads it from the "formId" extra, with 0 when
     * that extra is absent. It is bound into every query here and passed to FormsActivity as
     * "formAPIId".
     */
    public long formId;
    public String title;

    public FormBuilderFragment selectionHelper;

    /**
     * Last mode passed to startAction; it is stored even when that action ends in the no-forms
     * dialog.
     */
    public ExportType pendingAction;

    public Button createFormButton;
    public CheckBox selectAllCheckBox;
    public LinearLayout selectAllLayout;

    /**
     * Kept so the next loadForms call can detach this activity's observers from the previous
     * LiveData before creating a new one.
     */
    private LiveData formsLiveData;
    private LiveData answersLiveData;

    /**
     * Returns the current latitude from LocationTrackerManager as text, or an empty string when no
     * location is known.
     */
    public final String getFormTitle() {
        StringBuilder returnString = new StringBuilder();

        Location location = LocationTrackerManager.getLocation(this);
        if (location == null) return "";
        returnString.append(location.getLatitude());

        return returnString.toString();
    }

    /**
     * Returns the current longitude in the same way, with an empty string when there is no
     * location.
     */
    public final String getFormSubtitle() {
        StringBuilder returnString = new StringBuilder();

        Location location = LocationTrackerManager.getLocation(this);
        if (location == null) return "";

        returnString.append(location.getLongitude());

        return returnString.toString();
    }

    /**
     * Replaces the adapter and builds two Room LiveData sources: this form's submissions, newest
     * first, and every row of the details table. Each source re-runs its callable whenever its
     * table is invalidated. It then pushes the result to ListChangeObserver or
     * FormsItemListObserver.
     */
    public final void loadForms() {
        adapter = new FormItemListAdapter(pplusDb, this);
        formList.setLayoutManager(new LinearLayoutManager(this));
        formList.setAdapter(adapter);

        FormDao formDao = this.pplusDb.getFormDao();
        long fId = this.formId;

        FormTransactionDao dao = (FormTransactionDao) formDao;
        Objects.requireNonNull(dao);

        // The second argument is the number of bind arguments; the single ? is filled with fId on
        // the next line.
        RoomSQLiteQuery loggedInForms = RoomSQLiteQuery.acquire("\n        SELECT * \n        FROM txn_form_transaction \n        WHERE form_id = ? \n        ORDER BY created_date DESC\n    ", 1);
        loggedInForms.bindLong(1, fId);

        AttendanceFormCallable form = new AttendanceFormCallable(dao, loggedInForms);

        // onCreate and onResume both call this method. Without this removal, the old LiveData
        // would keep its observer, and every table change would notify this activity once per
        // earlier call.
        if (formsLiveData != null) formsLiveData.removeObservers(this);
        // false means the callable is not run inside a transaction; only changes to
        // txn_form_transaction trigger a new query.
        formsLiveData = dao.database.getInvalidationTracker().createLiveData(new String[]{"txn_form_transaction"}, false, form);
        formsLiveData.observe(this, new ListChangeObserver(this));

        FormTransactionDao detailsDao = (FormTransactionDao) this.pplusDb.getFormDao();
        Objects.requireNonNull(detailsDao);
        // Zero bind arguments and no filter, so the observer receives details for every
        // submission, not only those of formId.
        RoomSQLiteQuery loadedSQL = RoomSQLiteQuery.acquire("SELECT * FROM txn_form_transaction_details", 0);
        FormAnswerCallable formAnswersCallable = new FormAnswerCallable(detailsDao, loadedSQL);
        if (answersLiveData != null) answersLiveData.removeObservers(this);
        answersLiveData = detailsDao.database.getInvalidationTracker().createLiveData(new String[]{"txn_form_transaction_details"}, false, formAnswersCallable);
        answersLiveData.observe(this, new FormsItemListObserver(this));
    }

    @Override
    public void onFormItemAction(FormSubmission item, int action) {

        // 3 and 4 report the select-all state; 0 opens the form, 1 shows its details, 2 deletes it.
        if (action == 3) {
            selectAllCheckBox.setChecked(false);
            return;
        } else if (action == 4) {
            selectAllCheckBox.setChecked(true);
            return;
        }

        // The transaction code is looked up before opening and handed to the delete listener;
        // formTag is forwarded unchanged from this activity's own intent.
        String tag = item.getTransactionCode();
        String formTag = getIntent().getStringExtra("form");

        switch (action) {

            case 2:

                String deleteFormTitle = getString(R.string.delete_form_title);
                String deleteFormBody = getString(R.string.delete_form_body);
                long itemId = item.getId();

                AlertDialog.Builder ab2 = new AlertDialog.Builder(this);
                ab2.setTitle(deleteFormTitle);
                ab2.setMessage(deleteFormBody);
                ab2.setPositiveButton(getString(R.string.yes), new FormsItemListDeleteListener(this, tag, itemId));
                ab2.setNegativeButton(getString(R.string.cancel), FormsItemListNoOpPositiveListener.INSTANCE);
                // The dialog cannot be dismissed with back or an outside tap, so the user must
                // choose Yes, which deletes, or Cancel.
                ab2.setCancelable(false);

                AppUtils.showDialogSafely(this, ab2.create());

                break;

            case 0:

                // A submission whose code finds no match in transactionDao cannot be opened, so
                // only a message is shown.
                if (DatabaseInitializer.transactionDao.findByCode(tag) == null) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(R.string.form_not_available);
                    alertDialogBuilder.setPositiveButton(getString(R.string.ok), FormsItemListNoOpNegativeListener.INSTANCE);
                    alertDialogBuilder.setCancelable(false);
                    AppUtils.showDialogSafely(this, alertDialogBuilder.create());

                } else {
                    // Example: status 1 with is_finalized 0 opens FormsActivity in "view" mode.
                    // Status 2, or any non-zero is_finalized, opens it in "pdf" mode.
                    if (item.getStatus() > 1 || item.getIsFinalized() != 0) {

                        // The position comes from this activity's launch intent, defaulting to -1,
                        // not from the tapped row.
                        int itemPosition2 = getIntent().getIntExtra("item", -1);
                        Intent intent2 = new Intent(this, FormsActivity.class);

                        intent2.putExtra("mode", "pdf");
                        intent2.putExtra("form", formTag);
                        intent2.putExtra("item", itemPosition2);
                        intent2.putExtra("formAPIId", formId);
                        intent2.putExtra("formTransactionCode", tag);

                        startActivity(intent2);

                    } else {

                        int itemPosition2 = getIntent().getIntExtra("item", -1);

                        Intent intent2 = new Intent(this, FormsActivity.class);
                        intent2.putExtra("mode", "view");
                        intent2.putExtra("form", formTag);
                        intent2.putExtra("item", itemPosition2);
                        intent2.putExtra("formAPIId", formId);
                        // Only view mode passes the row id as selectedFormId.
                        intent2.putExtra("selectedFormId", item.getId());
                        intent2.putExtra("formTransactionCode", tag);

                        startActivity(intent2);
                    }
                }

                break;
            case 1:

                // The dialog receives the submission's row id under the key "formId".
                FormDetailsDialog dialog = new FormDetailsDialog();
                Bundle bundle = new Bundle();
                bundle.putLong("formId", item.getId());
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "FormDetailsDialog");

                break;
        }
    }

    @Override
    public void onActionDone(int actionType) {

    }

    @Override
    public void setValidated(boolean valid) {

    }

    /**
     * Enters EMAIL or CLONE selection mode after checking the database for rows that qualify; NONE
     * only stores pendingAction.
     */
    public final void startAction(ExportType action) {

        pendingAction = action;

        switch (action) {

            case EMAIL:

                int count = 0;

                FormDao formDao = this.pplusDb.getFormDao();
                long fId = this.formId;

                FormTransactionDao dao = (FormTransactionDao) formDao;
                Objects.requireNonNull(dao);

                // Rows of this form with status 4 are the EMAIL candidates.
                String _sql = "\n        SELECT * \n        FROM txn_form_transaction \n        WHERE status = 4 \n        AND form_id = ?\n    ";

                RoomSQLiteQuery r = RoomSQLiteQuery.acquire(_sql, 1);
                r.bindLong(1, fId);

                // The cursor is read synchronously in this method rather than through LiveData.
                dao.database.assertNotSuspendingTransaction();
                Cursor cursorr = DBUtil.query(dao.database, r, false, null);

                try {
                    // Column positions are resolved by name, so the mapping below does not depend
                    // on column order; a missing column throws IllegalArgumentException.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorr, "id");
                    final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorr, "host_id");
                    final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorr, "form_id");
                    final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorr, "attendance_in_id");
                    final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorr, "transaction_code");
                    final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorr, "is_required_answered");
                    final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorr, "is_finalized");
                    final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorr, "status");
                    final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorr, "version");
                    final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorr, "approved_by");
                    final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorr, "approval_remarks");
                    final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorr, "approved_date");
                    final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorr, "created_date");
                    final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorr, "modified_date");
                    final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorr, "posted_date");
                    final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorr, "new_entry");
                    final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorr, "for_sending");
                    final ArrayList arrayList = new ArrayList(cursorr.getCount());

                    while (cursorr.moveToNext()) {
                        final FormSubmission f = new FormSubmission();
                        f.setId(cursorr.getLong(columnIndexOrThrow));
                        f.setHostId(cursorr.getLong(columnIndexOrThrow2));
                        f.setFormId(cursorr.getLong(columnIndexOrThrow3));
                        Long valueOf;
                        // attendance_in_id is nullable, so an SQL NULL becomes a null Long instead
                        // of 0.
                        if (cursorr.isNull(columnIndexOrThrow4)) {
                            valueOf = null;
                        } else {
                            valueOf = cursorr.getLong(columnIndexOrThrow4);
                        }
                        f.setAttendanceInId(valueOf);
                        f.setTransactionCode(cursorr.getString(columnIndexOrThrow5));
                        f.setIsRequiredAnswered(cursorr.getInt(columnIndexOrThrow6));
                        f.setIsFinalized(cursorr.getInt(columnIndexOrThrow7));
                        f.setStatus(cursorr.getInt(columnIndexOrThrow8));
                        f.setVersion(cursorr.getInt(columnIndexOrThrow9));
                        f.setApprovedBy(cursorr.getString(columnIndexOrThrow10));
                        f.setApprovalRemarks(cursorr.getString(columnIndexOrThrow11));
                        f.setApprovedDate(cursorr.getString(columnIndexOrThrow12));
                        f.setCreatedDate(cursorr.getString(columnIndexOrThrow13));
                        f.setModifiedDate(cursorr.getString(columnIndexOrThrow14));
                        f.setPostedDate(cursorr.getString(columnIndexOrThrow15));
                        f.setNewEntry(cursorr.getInt(columnIndexOrThrow16));
                        f.setForSending(cursorr.getInt(columnIndexOrThrow17));
                        arrayList.add(f);
                    }

                    // Count finalized submissions whose form is no longer available.
                    for (FormSubmission f : (ArrayList<FormSubmission>) arrayList) {
                        if (DatabaseInitializer.transactionDao.findByCode(f.getTransactionCode()) == null) {
                            count++;
                        }
                    }
                } finally {
                    // The cursor is closed and the query released back to Room's pool even if a
                    // column lookup throws.
                    cursorr.close();
                    r.release();
                }

                // Example: three status-4 rows, one of which has no matching form, gives count 1.
                // If countSections also returns 1, the dialog shows; if it returns 3, selection
                // mode starts. A result of 0 always shows the dialog.
                if (this.pplusDb.getFormDao().countSections(formId) == 0) {
                    showNoFormsDialog();
                    return;
                }else if (count == this.pplusDb.getFormDao().countSections(formId)) {
                    showNoFormsDialog();
                    return;
                }

                // Selection mode is set in the adapter here, because setActionButtonsVisible(true)
                // only shows the controls.
                adapter.setSelectionMode(true, ExportType.EMAIL);
                selectAllCheckBox.setChecked(false);
                setActionButtonsVisible(true);

                actionFab.setImageDrawable(getDrawable(R.drawable.ic_send_white));

                break;

            case CLONE:

                FormDao cloneFormDao = this.pplusDb.getFormDao();
                long fId2 = this.formId;

                FormTransactionDao dao2 = (FormTransactionDao) cloneFormDao;
                Objects.requireNonNull(dao2);

                // Only submissions without a positive attendance_in_id qualify for cloning, newest
                // first.
                String _sql2 = "\n        SELECT * \n        FROM txn_form_transaction \n        WHERE form_id = ? \n        AND (attendance_in_id IS NULL OR attendance_in_id <= 0) \n        ORDER BY created_date DESC \n    ";

                RoomSQLiteQuery r2 = RoomSQLiteQuery.acquire(_sql2, 1);
                r2.bindLong(1, fId2);

                dao2.database.assertNotSuspendingTransaction();
                Cursor cursorr2 = DBUtil.query(dao2.database, r2, false, null);

                boolean cloneable;

                try {
                    boolean nonZero = false;
                    // cloneable stays true only when a row exists and the first column of the
                    // newest row is non-zero. An empty result or a zero there leads to the
                    // no-forms dialog.
                    cloneable = cursorr2.moveToFirst();

                    if (cloneable) {
                        int exp = cursorr2.getInt(0);
                        if (exp != 0) {
                            nonZero = true;
                        }
                        cloneable = nonZero;
                    }
                } finally {
                    cursorr2.close();
                    r2.release();
                }

                if (cloneable) {
                    adapter.setSelectionMode(true, ExportType.CLONE);
                    selectAllCheckBox.setChecked(false);
                    setActionButtonsVisible(true);
                    // This must follow setActionButtonsVisible(true), which makes the select-all
                    // row visible; clone mode hides it again.
                    selectAllLayout.setVisibility(View.GONE);

                    actionFab.setImageDrawable(getDrawable(R.drawable.ic_copy_white));

                } else {
                    showNoFormsDialog();
                }

                break;
            case NONE:
                break;
        }
    }

    /**
     * true shows both buttons and the select-all row. false hides them and also turns off the
     * adapter's selection mode, which is how onResume leaves any EMAIL or CLONE mode.
     */
    public final void setActionButtonsVisible(boolean enabled) {

        if (enabled) {

            cancelFab.show();
            actionFab.show();
            selectAllLayout.setVisibility(View.VISIBLE);

        } else {

            cancelFab.hide();
            actionFab.hide();
            adapter.setSelectionMode(false, ExportType.NONE);
            selectAllLayout.setVisibility(View.GONE);

        }
    }

    /**
     * The dialog can only be closed with its OK button.
     */
    public final void showNoFormsDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.no_forms_to_select);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), NoOpDialogListener.INSTANCE);
        alertDialogBuilder.setCancelable(false);
        AppUtils.showDialogSafely(this, alertDialogBuilder.create());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs injectIfNeeded in Hilt_FormsItemListActivity before anything below
        // reads pplusDb.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forms_item_list);

        formId = getIntent().getLongExtra("formId", 0);

        title = pplusDb.getFormDao().getFormTitle(formId);
        // A null title leaves the activity's default title in place.
        if (title != null) setTitle(title);

        actionFab = findViewById(R.id.fabAction);
        cancelFab = findViewById(R.id.fabCancel);

        selectAllCheckBox = findViewById(R.id.cbSelectAll);
        selectAllLayout = findViewById(R.id.llSelectAll);

        selectAllCheckBox.setOnClickListener(new ToggleCheckListener(this));

        actionFab.setOnClickListener(new SendFormsClickListener(this));
        cancelFab.setOnClickListener(new FormsItemListCancelClickListener(this));

        Toolbar toolbar = findViewById(R.id.tvViewFormDetails);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        formList = findViewById(R.id.rvFormList);
        // Sets the pool size for view type 0 to 0, so rows of that type are not kept for reuse
        // after they scroll off.
        formList.getRecycledViewPool().setMaxRecycledViews(DEFAULT_VALUE, DEFAULT_VALUE);

        createFormButton = findViewById(R.id.bCreateForm);
        createFormButton.setOnClickListener(new LoadTaskStarter(this));

        // onResume calls loadForms again, so on first start the list is built twice.
        loadForms();

        // Location tracking restarts on every create; getFormTitle and getFormSubtitle read from
        // the same manager.
        LocationTrackerManager.restart(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Items from both menu resources are added to the same menu.
        getMenuInflater().inflate(R.menu.menu_forms, menu);
        getMenuInflater().inflate(R.menu.sync, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.action_clone:

                startAction(ExportType.CLONE);

                return true;

            case R.id.action_email:

                startAction(ExportType.EMAIL);

                return true;

            case R.id.action_sync:

                SyncServiceV2.startSync(this, false);

                return true;

        }

        // Other items, including the up arrow enabled in onCreate, get the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to this screen always ends any selection mode, scrolls to the top and reloads
        // both LiveData sources.
        setActionButtonsVisible(false);
        formList.scrollToPosition(0);
        loadForms();
    }

    /**
     * Does no background work. onPostExecute opens FormsActivity in "select" mode with the item,
     * form and formAPIId extras but no transaction code.
     */
    public class FormSelectTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            int itemPosition = getIntent().getIntExtra("item", -1);
            String getFormTag = getIntent().getStringExtra("form");

            Intent intent = new Intent(FormsItemListActivity.this, FormsActivity.class);
            intent.putExtra("item", itemPosition);
            intent.putExtra("form", getFormTag);
            intent.putExtra("formAPIId", formId);
            intent.putExtra("mode", "select");
            startActivity(intent);

        }
    }
}
