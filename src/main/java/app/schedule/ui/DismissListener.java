/*
 * Whenever the attached dialog is dismissed, by any means, the fragment's selection is reset
 * through resetSelection.
 */
package app.schedule.ui;

import android.content.DialogInterface;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ScheduleFragment fragment;

    public DismissListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.resetSelection();
    }
}
