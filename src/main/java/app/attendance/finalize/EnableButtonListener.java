/*
 * Dialog button handler whose only effect is to re-enable the fragment's finalize button,
 * whichever button was pressed.
 */
package app.attendance.finalize;

import android.content.DialogInterface;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;

public final class EnableButtonListener implements DialogInterface.OnClickListener {
    public final ActivityListFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.finalizeActivityButton.setEnabled(true);
    }

    public EnableButtonListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }
}
