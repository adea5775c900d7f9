/*
 * Handles the yes button of the finalize confirmation: it clears the finalizing flag, hides the
 * add and finalize buttons, and starts finalizing the attendance on a coroutine.
 */
package app.attendance.finalize;

import android.content.Context;
import android.content.DialogInterface;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;


import app.attendance.usecase.ActivityTimeHolder;
import app.activity.FinalizeActivitiesCoroutine;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class FinalizeConfirmListener implements DialogInterface.OnClickListener {

  public final ActivityListFragment fragment;

  public final Context context;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ActivityListFragment fragment = this.fragment;
    Context context = this.context;
    fragment.finalizing = false;
    fragment.addActivityButton.hide();
    // Both buttons are hidden before the work starts, and this listener never shows them again.
    fragment.finalizeActivityButton.hide();
    ActivityTimeHolder useCase = fragment.timeHolder;
    long attendanceId = fragment.attendanceId;
    // Handed to the coroutine along with the time holder and the attendance id; it carries the
    // dialog's context for the sync it starts.
    FinalizeSuccessCallback callback = new FinalizeSuccessCallback(fragment, context);
    // Launch the finalization in the global coroutine scope
    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new FinalizeActivitiesCoroutine(useCase, attendanceId, callback, null));
  }

  public FinalizeConfirmListener(ActivityListFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

}
