package com.peldato.pplus2.attendance.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import java.util.ArrayList;

import app.attendance.adapter.BreakDetailAdapter;

/**
 * Breaks page of ViewAttendanceActivity (BreakPagerAdapter): the breaks of the attendance shown,
 * oldest first, as the activity's AttendanceDetailsViewModel holds them.
 */
public class BreakListFragment extends Hilt_BreakListFragment {

    public PplusDb db;

    public BreakDetailAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attendance_break_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rvBreakList);
        TextView emptyText = view.findViewById(R.id.tvNoBreaks);
        adapter = new BreakDetailAdapter(db);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

        // The activity's view model: the same instance its other pages read.
        AttendanceDetailsViewModel viewModel = new ViewModelProvider(requireActivity()).get(AttendanceDetailsViewModel.class);
        viewModel.breaks.observe(getViewLifecycleOwner(), breaks -> {
            adapter.items = breaks != null ? breaks : new ArrayList<>();
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
