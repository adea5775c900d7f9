/*
 * Turns a list of attendance activities into the rows behind them and redraws the list screen from
 * them. invoke collects each activity's transaction id, selects the matching txn_activity_item
 * rows with a bound IN query, maps each row to an AttendanceIn and stores the result on the
 * fragment. When the fragment has a positive attendance id, it then rebuilds the recycler view
 * adapter, switches between the list and the empty state, and decides whether the add and finalize
 * buttons show. All the state it reads or writes lives on the fragment it was built with.
 */
package app.attendance.finalize;


import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;


import app.attendance.dao.AttendanceActivityDao;
import app.attendance.entry.AttendanceIn;
import app.attendance.model.AttendanceActivity;
import app.attendance.list.AttendanceActivityAdapter;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.RoomSQLiteQuery;

/**
 * Called with a List whose elements must be AttendanceActivity; any other element type fails the
 * cast in the id loop. It always returns null.
 */
public final class ActivityListRefresher implements Function1 {
    public final ActivityListFragment fragment;

    @Override
    public final Object invoke(Object o) {
        ActivityListFragment fragment = this.fragment;
        List activeTransactions = (List) o;
        int size = activeTransactions.size();
        // One id per activity, in list order; these become the query parameters.
        long[] actualIds = new long[size];
        for (int i = 0; i < activeTransactions.size(); i++) {
            actualIds[i] = ((AttendanceActivity) activeTransactions.get(i)).getTransactionId();
        }

        // Load the activity items whose ids are in the given list
        AttendanceActivityDao dao = fragment.db.attendanceActivityDao();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM txn_activity_item WHERE id IN (");
        // Writes one placeholder per id, so three ids give SELECT * FROM txn_activity_item WHERE
        // id IN (?,?,?). An empty list leaves no placeholders and binds nothing.
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
        // SQLite parameters are numbered from 1, so actualIds[0] binds to index 1 and
        // actualIds[size - 1] to index size.
        int argIndex = 1;
        for (int i = 0; i < size; i++) {
            query.bindLong(argIndex, actualIds[i]);
            argIndex++;
        }
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        ArrayList<AttendanceIn> items;
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int attendanceInIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            int activityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int contactsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contacts");
            int remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int singleSelectAnswerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer");
            int multiSelectAnswersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers");
            int numericAnswerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceIn item = new AttendanceIn();
                item.setId(cursor.getLong(idIndex));
                item.setHostId(cursor.getLong(hostIdIndex));
                item.setAttendanceInId(cursor.getLong(attendanceInIdIndex));
                item.setActivityId(cursor.getLong(activityIdIndex));
                item.setContacts(cursor.getString(contactsIndex));
                item.setRemarks(cursor.getString(remarksIndex));
                // Nullable numeric columns are checked with isNull first, so a SQL NULL becomes a
                // Java null rather than a zero.
                item.setSingleSelectAnswer(cursor.isNull(singleSelectAnswerIndex) ? null : Integer.valueOf(cursor.getInt(singleSelectAnswerIndex)));
                item.setMultiSelectAnswers(cursor.getString(multiSelectAnswersIndex));
                item.setNumericAnswer(cursor.isNull(numericAnswerIndex) ? null : Double.valueOf(cursor.getDouble(numericAnswerIndex)));
                item.setLatitude(cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex)));
                item.setLongitude(cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex)));
                item.setLocation(cursor.getString(locationIndex));
                item.setStatus(cursor.getInt(statusIndex));
                item.setCreatedDate(cursor.getString(createdDateIndex));
                item.setModifiedDate(cursor.getString(modifiedDateIndex));
                item.setNewEntry(cursor.getInt(newEntryIndex));
                items.add(item);
            }
        } finally {
            // Runs even if mapping a row throws, so the cursor is closed and the query object is
            // released in every case.
            cursor.close();
            query.release();
        }

        // Saved on the fragment even when the attendance id is not positive; the adapter below
        // reads this field.
        fragment.activities = items;

        long aid = fragment.attendanceId;
        // A zero or negative attendance id leaves the list and the buttons untouched.
        if (aid > 0L) {
            List<AttendanceIn> transactions = fragment.activityRepository.getActivityItems(aid);
            // Finalize starts out shown only when this attendance has at least one item, and add
            // starts out shown; the checks below can only turn these flags off.
            boolean showFinalize = transactions.size() > 0;
            boolean showAddActivity = true;

            if (fragment.requirementChecker.areAllItemsSubmitted(transactions)) {
                showFinalize = false;
                showAddActivity = false;
            }

            // Once a time-out is recorded, pending items hide both buttons, and the next check
            // hides add even with nothing pending. Example: items present, not all submitted, a
            // time-out recorded and no pending items leave finalize shown and add hidden.
            if (fragment.db.attendanceDao().getTimeOutForAttendance(fragment.attendanceId) != null
                    && !fragment.activityRepository.getPendingItems(fragment.attendanceId).isEmpty()) {
                showFinalize = false;
                showAddActivity = false;
            }

            if (fragment.db.attendanceDao().getTimeOutForAttendance(fragment.attendanceId) != null) {
                showAddActivity = false;
            }

            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.requireActivity()));

            AttendanceActivityAdapter adapter = new AttendanceActivityAdapter(fragment.db, fragment, 1);

            // The adapter gets the list only when it has rows, which also keeps the scroll target
            // size - 1 from being -1; with three rows it scrolls to position 2.
            if (fragment.activities.size() > 0) {
                adapter.activities = fragment.activities;
                adapter.notifyDataSetChanged();
                fragment.recyclerView.scrollToPosition(fragment.activities.size() - 1);
            }

            fragment.recyclerView.setAdapter(adapter);

            // After this, exactly one of the list and the empty state layout is visible.
            if (fragment.activities.size() == 0) {
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.emptyStateLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.emptyStateLayout.setVisibility(View.GONE);
            }

            if (showAddActivity) {
                fragment.addActivityButton.show();
            } else {
                fragment.addActivityButton.hide();
            }

            if (showFinalize) {
                fragment.finalizeActivityButton.show();
            } else {
                fragment.finalizeActivityButton.hide();
            }
        }
        return null;
    }

    public ActivityListRefresher(ActivityListFragment fragment) {
        this.fragment = fragment;
    }
}
