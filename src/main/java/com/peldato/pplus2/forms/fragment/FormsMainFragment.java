/*
 * Shows the forms assigned to the user as a list, and rebuilds it on every resume. onViewCreated
 * stores the context and view references that onResume then uses. onResume first calls
 * AppUtils.initEncryptedDatabase with the stored password and loads every Tag from
 * DatabaseInitializer.codeNameDao. It then runs a raw SQL query on the injected PplusDb's form DAO
 * to get the forms that apply today, and keeps the tags whose key equals one of those form ids. A
 * fresh FormsListAdapter shows those tags; when none are left, the list is hidden and an
 * empty-state message appears instead.
 */
package com.peldato.pplus2.forms.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.Forms;
import com.peldato.pplus2.R;

import forms.list.adapter.FormsListAdapter;
import app.preferences.PreferenceStore;
import app.attendance.dao.FormTransactionDao;
import app.database.DatabaseInitializer;
import app.model2.Tag;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class FormsMainFragment extends Hilt_FormsMainFragment implements FormsListAdapter.FormsAdapterListener {

    public RecyclerView recyclerView;
    public ConstraintLayout emptyStateLayout;
    public ImageView emptyStateImage;
    public TextView emptyStateText;

    public Context context;
    @Inject
    public PplusDb database;
    @Inject
    public PreferenceStore preferences;

    public FormsMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_forms_main, viewGroup, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // the forms' own database (DatabaseInitializer), opened here when no forms step ran in this process
        app.util.helpers.AppUtils.initEncryptedDatabase(context, "db-pplus2.db", preferences.get("db-pplus2-password"));
        // Read after the init call above. A null result is tolerated further down and ends in the
        // empty state.
        ArrayList<Tag> tagArrayList = DatabaseInitializer.codeNameDao.findAll();

        ArrayList<Tag> tags = new ArrayList<>();

        // The cast exposes FormTransactionDao's database field, so the query below can run
        // directly through Room's query utilities.
        FormTransactionDao formDao = (FormTransactionDao) database.getFormDao();
        // Returns each active form (status 1) that has an active mapping (status and row_status
        // 1). The mapping must match a store that has status 1 and whose date window contains
        // today, or that store's channel, or its store channel, or an app_user row's user type, or
        // it must target nothing at all. Each later match applies only when the more specific id
        // columns before it are NULL. The form's own start/end window must also contain today:
        // with only end_date it passes up to and including that day, and with neither date it
        // always passes. GROUP BY form.id removes the duplicates the joins create.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT form.* from app_form form\n        JOIN app_form_mapping_v2 map ON form.id = map.form_id\n        LEFT JOIN app_store store \n            ON store.status = 1\n            AND CASE \n                WHEN store.start_date IS NOT NULL AND store.end_date IS NOT NULL \n                    THEN DATE('now', 'localtime') BETWEEN DATE(store.start_date) AND DATE(store.end_date)\n                WHEN store.start_date IS NOT NULL \n                    THEN DATE('now', 'localtime') >= DATE(store.start_date)\n                WHEN store.end_date IS NOT NULL \n                    THEN DATE('now', 'localtime') <= DATE(store.end_date) \n                ELSE 1 = 1 \n            END \n        LEFT JOIN app_user user \n        WHERE form.status = 1\n        AND map.status = 1 \n        AND map.row_status = 1 \n        AND (\n            map.store_id = store.id\n            OR map.store_id IS NULL AND map.channel_id = store.channel_id\n            OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id = store.store_channel_id\n            OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id = user.user_type_id\n            OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id IS NULL\n        )\n       AND CASE \n            WHEN form.start_date IS NOT NULL AND form.end_date IS NOT NULL \n                THEN DATE('now', 'localtime') BETWEEN DATE(form.start_date) AND DATE(form.end_date)\n            WHEN form.start_date IS NOT NULL \n                THEN DATE('now', 'localtime') >= DATE(form.start_date)\n            WHEN form.end_date IS NOT NULL \n                THEN DATE('now', 'localtime') <= DATE(form.end_date) \n            ELSE 1 = 1 \n        END \n        GROUP BY form.id\n        ORDER BY form.sequence\n    ",
                0);
        // Room's check that this blocking read is not issued inside a suspending transaction on
        // this thread.
        formDao.database.assertNotSuspendingTransaction();
        // maybeCopy is false, so the cursor is read directly instead of being copied into memory
        // first.
        Cursor cursor = DBUtil.query(formDao.database, query, false, null);
        ArrayList<Forms> formsList1;
        try {
            // Each lookup throws if the column is missing from form.*, and the finally block still
            // closes the cursor and releases the query.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int withApprovalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "with_approval");
            int isRequiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_required");
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
            int frequencyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "frequency_id");
            int sequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            formsList1 = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String code = cursor.getString(codeIndex);
                String name = cursor.getString(nameIndex);
                int withApproval = cursor.getInt(withApprovalIndex);
                int isRequired = cursor.getInt(isRequiredIndex);
                String startDate = cursor.getString(startDateIndex);
                String endDate = cursor.getString(endDateIndex);
                long frequencyId = cursor.getLong(frequencyIdIndex);
                // sequence is the only column mapped to null; the others are read as primitives.
                Integer sequence = cursor.isNull(sequenceIndex) ? null : Integer.valueOf(cursor.getInt(sequenceIndex));
                int status = cursor.getInt(statusIndex);
                String modifiedDate = cursor.getString(modifiedDateIndex);
                formsList1.add(new Forms(id, code, name, withApproval, isRequired, startDate, endDate, frequencyId,
                        sequence, status, modifiedDate));
            }
        } finally {
            // Releasing returns the query object to Room's shared pool, so it must not be used
            // afterwards.
            cursor.close();
            query.release();
        }

        // compare forms id to tags id for filtered tags in forms
        if (tagArrayList != null) {
            // The nested scan keeps list order by form sequence, not by tag order. Example: forms
            // ordered [5, 3] and tags with keys [3, 7, 5] give tags [5, 3], and key 7 is dropped.
            for (Forms store : formsList1) {
                for (Tag tag : tagArrayList) {
                    if (store.getId() == tag.key) {
                        tags.add(tag);
                    }
                }
            }
        }

        // A new adapter is built on every resume and replaces the previous one.
        FormsListAdapter adapter = new FormsListAdapter(database, this);
        adapter.items = tags;
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // A null tag list, no forms, and forms with no matching tag all end up here.
        if (tags.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
            emptyStateImage.setImageResource(R.drawable.ic_reason);
            emptyStateText.setText(R.string.you_have_no_assigned_forms);
        } else {
            emptyStateLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = view.getContext();
        recyclerView = view.findViewById(R.id.rvFormList);
        emptyStateLayout = view.findViewById(R.id.constraintEmptyState);
        emptyStateImage = view.findViewById(R.id.ivEmptyState);
        emptyStateText = view.findViewById(R.id.tvEmptyState);
    }

}
