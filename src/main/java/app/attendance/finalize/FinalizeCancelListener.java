/*
 * Dialog button handler for cancelling finalization: it clears the fragment's finalizing flag and
 * does nothing else, leaving both buttons as they were.
 */
package app.attendance.finalize;

import android.content.DialogInterface;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;

public final class FinalizeCancelListener implements DialogInterface.OnClickListener {

  public final ActivityListFragment fragment;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.fragment.finalizing = false;
  }

  public FinalizeCancelListener(ActivityListFragment fragment) {
    this.fragment = fragment;
  }

}
