/*
 * Shows one attendance record on tabs with icons and titles the screen with the name of the store
 * it was filed at. onCreate sets up the pager, picks a starting tab from the page extra, reads the
 * store synchronously through a raw Room query and creates the view model. onResume then points
 * that view model at the attendance id from the intent and at the live break records. The
 * lifecycle handler is attached on each resume and detached on each pause.
 */
package com.peldato.pplus2.attendance.activity;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.viewpager.widget.ViewPager;

import app.attendance.dao.AttendanceDaoImpl;
import app.attendance.dao.AttendanceRecordListLoader;
import app.attendance.dao.StoreDao;
import app.attendance.entry.Store;
import app.attendance.adapter.BreakPagerAdapter;
import app.attendance.listener.ViewAttendanceRestartAction;
import app.core.ui.lifecycle.CoroutineLifecycleHandler;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.details.AttendanceDetailsViewModel;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;
import androidx.room.util.CursorUtil;

public class ViewAttendanceActivity extends Hilt_ViewAttendanceActivity {
    public static final int DEFAULT_PAGE = 0;
    /**
     * Read by tab position in onCreate; a fifth tab would index past the end and throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] tabIcons = {
            R.drawable.ic_info,
            R.drawable.ic_break,
            R.drawable.ic_check_list,
            R.drawable.ic_reason
    };

    public TabLayout tabLayout;

    @Inject public PplusDb db;
    public long attendanceId;
    public AttendanceDetailsViewModel viewModel;
    public ViewPager viewPager;
    /**
     * Built once per instance with a ViewAttendanceRestartAction that holds this activity.
     */
    public CoroutineLifecycleHandler lifecycleHelper = new CoroutineLifecycleHandler(new ViewAttendanceRestartAction(this));

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attendance);
        viewPager = findViewById(R.id.vpViewDetails);
        tabLayout = findViewById(R.id.tlViewDetails);
        setSupportActionBar(findViewById(R.id.tbViewDetails));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        BreakPagerAdapter adapter = new BreakPagerAdapter(getSupportFragmentManager(), db);
        viewPager.setAdapter(adapter);
        // Tabs are created from the adapter's pages here, so the icon loop below must run after
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        // The page extra is compared with localized strings: the activities string opens tab 2,
        // the forms string opens tab 3, and any other or missing value leaves the first tab.
        if (getIntent().getStringExtra("page") != null && getIntent().getStringExtra("page").equals(getString(R.string.activities))) {
            viewPager.setCurrentItem(2);
        }

        if (getIntent().getStringExtra("page") != null && getIntent().getStringExtra("page").equals(getString(R.string.forms))) {
            viewPager.setCurrentItem(3);
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            int drawableId = tabIcons[i];
            // Reads the tab's parent field directly to get a context for the drawable; a tab with
            // no parent throws.
            TabLayout parent = tab.parent;
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            tab.setIcon(AppCompatResources.getDrawable(parent.getContext(), drawableId));
        }

        // Looks up the store the attendance was filed at to use its name as the title.
        long attendanceId = getIntent().getLongExtra("attendanceId", -1);
        StoreDao storeDao = this.db.storeDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT store.* FROM app_store store JOIN txn_attendance_in att_in ON att_in.store_id = store.id    AND att_in.id = ? LIMIT 1",
                1);
        query.bindLong(1, attendanceId);
        // Throws if called inside a suspending Room transaction.
        storeDao.database.assertNotSuspendingTransaction();
        // Runs the query synchronously on the calling thread, here the main thread, with no
        // cancellation signal.
        Cursor cursor = DBUtil.query(storeDao.database, query, false, null);
        Store store;
        try {
            // Each lookup throws IllegalArgumentException if its column is absent from the result.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int storeChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_channel_id");
            int isRelieverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int storeStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_status");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int plantillaCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_count");
            int plantillaStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_status");
            // With no matching row, store stays null and the title is left as it was.
            if (cursor.moveToFirst()) {
                store = new Store();
                store.setId(cursor.getLong(idIndex));
                store.setLocation(cursor.getString(locationIndex));
                // Nullable columns become boxed values or null, instead of the zero the cursor
                // would return.
                store.setLatitude(cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex)));
                store.setLongitude(cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex)));
                store.setName(cursor.getString(nameIndex));
                store.setChannelId(cursor.isNull(channelIdIndex) ? null : Long.valueOf(cursor.getLong(channelIdIndex)));
                store.setStoreChannelId(cursor.isNull(storeChannelIdIndex) ? null : Long.valueOf(cursor.getLong(storeChannelIdIndex)));
                store.setIsReliever(cursor.getInt(isRelieverIndex));
                store.setStartDate(cursor.getString(startDateIndex));
                store.setEndDate(cursor.getString(endDateIndex));
                store.setStatus(cursor.getInt(statusIndex));
                store.setStoreStatus(cursor.getInt(storeStatusIndex));
                store.setVersion(cursor.getLong(versionIndex));
                store.setCreatedDate(cursor.getString(createdDateIndex));
                store.setPlantillaCount(cursor.getInt(plantillaCountIndex));
                store.setPlantillaStatus(cursor.getInt(plantillaStatusIndex));
            } else {
                store = null;
            }
        } finally {
            // Runs even when mapping throws: closes the cursor and returns the query object to
            // Room's pool.
            cursor.close();
            query.release();
        }

        if (null != store) {
            setTitle(store.getName());
        }

        // Created after the lookup; onResume relies on it being set.
        viewModel = new ViewModelProvider(this).get(AttendanceDetailsViewModel.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the attach call in onResume, so each resume adds one registration and each
        // pause removes it.
        this.lifecycleHelper.detach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume; a missing extra gives -1.
        attendanceId = getIntent().getLongExtra("attendanceId", -1);

        // Ids 0 and -1 both count as absent, and the view model's previous state is left
        // unchanged.
        if (attendanceId != 0 && attendanceId != -1) {
            // Points the view model at this attendance, its records and its breaks.
            viewModel.attendanceId = attendanceId;
            // The record and its time-out are loaded synchronously; only the break list is live.
            viewModel.attendanceIn = viewModel.db.attendanceDao().getRecordById(viewModel.attendanceId);
            viewModel.attendanceOut = viewModel.db.attendanceDao().getTimeOutForAttendance(viewModel.attendanceId);
            // The cast requires attendanceDao to return the generated AttendanceDaoImpl, whose db
            // field the LiveData is built from.
            AttendanceDaoImpl attendanceDao = (AttendanceDaoImpl) viewModel.db.attendanceDao();
            long id = viewModel.attendanceId;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_break WHERE attendance_id = ? ORDER BY created_date ASC", 1);
            query.bindLong(1, id);
            // The invalidation tracker re-runs the break query whenever txn_break changes, for as
            // long as the LiveData is observed; false means the query does not run inside a
            // transaction.
            LiveData breaks = attendanceDao.db.getInvalidationTracker().createLiveData(new String[]{"txn_break"}, false, new AttendanceRecordListLoader(attendanceDao, query));
            viewModel.breaks = breaks;
        }

        // Runs after the view model update on every resume, whether or not the id was valid.
        this.lifecycleHelper.attach(this);
    }
}
