/*
 * Click handler on the dayoff screen that disables the change-dayoff button, starts a sync and
 * tells the user a sync is needed before a dayoff change can be requested.
 */
package app.dayoff.listeners;

import android.view.View;

import app.util.helpers.AppUtils;

import com.peldato.pplus2.dayoff.fragment.DayoffMainFragment;
import com.peldato.pplus2.sync.SyncServiceV2;

public final class DayoffSyncClickListener implements View.OnClickListener {
    public final DayoffMainFragment fragment;

    @Override
    public final void onClick(View view) {
        DayoffMainFragment dayoffFragment = fragment;
        // The button is disabled before the sync starts so it cannot be tapped again while the
        // sync runs; this handler never turns it back on.
        dayoffFragment.bChangeDayoff.setEnabled(false);
        SyncServiceV2.startSync(dayoffFragment.componentContext, false);
        AppUtils.showShortToast(dayoffFragment.getActivity(), "Sync is required before requesting dayoff change");
    }

    public DayoffSyncClickListener(DayoffMainFragment fragment) {
        this.fragment = fragment;
    }
}
