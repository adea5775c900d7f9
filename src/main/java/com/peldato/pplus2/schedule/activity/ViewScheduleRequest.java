/*
 * Lists schedule requests from the local database in a vertical RecyclerView, with an empty-state
 * panel set up for when there are none. The list's data arrives through a ScheduleListObserver
 * registered on the DAO's observed requests.
 */
package com.peldato.pplus2.schedule.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import app.schedule.component.ScheduleListObserver;

import app.schedule.list.ScheduleEntryAdapter;

import javax.inject.Inject;

public class ViewScheduleRequest extends Hilt_ViewScheduleRequest {
    public ConstraintLayout emptyStateLayout;
    public RecyclerView recyclerView;
    public ScheduleEntryAdapter adapter;

    @Inject
    public PplusDb db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_schedule_request);

        // These are kept in fields rather than locals, and the observer registered below is handed
        // this activity.
        emptyStateLayout = findViewById(R.id.constraintEmptyState);
        recyclerView = findViewById(R.id.recyclerScheduleRequest);

        ImageView emptyStateIcon = findViewById(R.id.ivEmptyState);
        TextView emptyStateText = findViewById(R.id.tvEmptyState);
        emptyStateText.setText(R.string.no_schedule_request);
        emptyStateIcon.setImageResource(R.drawable.ic_calendar_gray);

        setTitle(R.string.schedule_requests);
        Toolbar toolbar = findViewById(R.id.viewScheduleRequestToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel);
        }

        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip relaying out the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        adapter = new ScheduleEntryAdapter(this, db);
        recyclerView.setAdapter(adapter);
        // Registered last, after the adapter is attached, with this activity as lifecycle owner so
        // that updates follow its lifecycle.
        db.scheduleRequestDao().observeRequests().observe(this, new ScheduleListObserver(ViewScheduleRequest.this));
    }
}
