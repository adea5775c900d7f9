package app.attendance.finalize;

import android.content.Context;
import android.content.DialogInterface;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;

import d0.a.w0;

import app.pplus.domain.usecase.FinalizeAttendanceActivitiesUseCase;
import app.activity.FinalizeActivitiesCoroutine;

public final class FinalizeConfirmListener implements DialogInterface.OnClickListener {

  public final ActivityListFragment fragment;

  public final Context context;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ActivityListFragment fragment = this.fragment;
    Context context = this.context;
    // The flag is cleared on confirm, just as on cancel.
    fragment.finalizing = false;
    // Both buttons are hidden while finalization runs. The success callback reloads the list,
    // which sets their visibility again.
    fragment.addActivityButton.i();
    fragment.finalizeActivityButton.i();
    FinalizeAttendanceActivitiesUseCase useCase = fragment.finalizeAttendanceActivitiesUseCase;
    long attendanceId = fragment.attendanceId;
    // On success the callback shows a message, reloads the list and starts a sync.
    FinalizeSuccessCallback callback = new FinalizeSuccessCallback(fragment, context);
    // Launch the finalization in the global coroutine scope
    a0.a.a.a.w0.m.j1.a.i0(w0.a, null, null,
            new FinalizeActivitiesCoroutine(useCase, attendanceId, callback, null), 3, null);
  }

  public FinalizeConfirmListener(ActivityListFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

}
