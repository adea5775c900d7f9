/*
 * Handles a tap on the finalize button by setting the fragment's finalizing flag and launching
 * validation of the current attendance on a coroutine, with FinalizeResultHandler as the callback
 * for its result.
 */
package app.attendance.finalize;

import android.view.View;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;


import app.attendance.usecase.ValidateAttendanceActivitiesUseCase;
import app.activity.ValidateAttendanceActivitiesCoroutine;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ValidateActivitiesClickListener implements View.OnClickListener {

    public final ActivityListFragment fragment;

    @Override
    public final void onClick(View view) {
        ActivityListFragment fragment = this.fragment;
        // Set before launching; FinalizeResultHandler clears it on failure, and the confirm or
        // cancel button clears it after success.
        fragment.finalizing = true;
        ValidateAttendanceActivitiesUseCase useCase = fragment.validateUseCase;
        long attendanceId = fragment.attendanceId;
        // Built on each tap, so each validation run reports to its own handler instance bound to
        // this fragment.
        FinalizeResultHandler callback = new FinalizeResultHandler(fragment);
        // Launch the validation in the global coroutine scope
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ValidateAttendanceActivitiesCoroutine(useCase, attendanceId, callback, null));
    }

    public ValidateActivitiesClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

}
