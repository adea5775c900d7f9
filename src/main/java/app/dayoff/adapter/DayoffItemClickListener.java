/*
 * Opens ViewDayoffActivity for the tapped row of a dayoff list, passing the row's request id as
 * the "dayoffId" extra. Each bound row gets its own instance holding the adapter, the holder and
 * that row's request.
 */
package app.dayoff.adapter;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.dayoff.activity.ViewDayoffActivity;
import com.peldato.pplus2.dayoff.fragment.DayoffMainFragment;

import app.attendance.entry.DayoffChangeRequest;

public class DayoffItemClickListener implements View.OnClickListener {

    public final DayoffListAdapter adapter;
    public final DayoffListAdapter.DayoffViewHolder holder;
    public final DayoffChangeRequest dayoff;

    public DayoffItemClickListener(DayoffListAdapter adapter,
                                   DayoffListAdapter.DayoffViewHolder holder,
                                   DayoffChangeRequest dayoff) {
        this.adapter = adapter;
        this.holder = holder;
        this.dayoff = dayoff;
    }

    @Override
    public void onClick(View v) {
        // A position of -1 means the holder is no longer bound to an adapter item, so the tap is
        // ignored.
        if ((holder.getAdapterPosition()) != -1) {

            if (adapter.listener != null) {

                long dayoffId = dayoff.getId();

                // The cast assumes the adapter's listener is a DayoffMainFragment; any other
                // DayoffItemListener implementation would throw ClassCastException here.
                DayoffMainFragment fragment = (DayoffMainFragment) adapter.listener;

                Intent oViewIntent = new Intent(fragment.getActivity(), ViewDayoffActivity.class);
                oViewIntent.putExtra("dayoffId", dayoffId);
                fragment.startActivity(oViewIntent);
            }
        }
    }
}
