/*
 * When invoked, shows a short finalized toast from the fragment's activity, reloads the fragment's
 * answered activities and starts a sync with the context it was built with.
 */
package app.attendance.finalize;

import android.content.Context;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;
import com.peldato.pplus2.sync.SyncServiceV2;
import app.util.helpers.AppUtils;
import kotlin.jvm.functions.Function0;

public final class FinalizeSuccessCallback implements Function0 {

    public final ActivityListFragment fragment;

    public final Context context;

    @Override
    public final Object invoke() {
        ActivityListFragment fragment = this.fragment;
        Context context = this.context;
        // requireActivity throws if the fragment is no longer attached, and the reload and the
        // sync are then skipped.
        AppUtils.showShortToast(fragment.requireActivity(), fragment.requireActivity().getString(com.peldato.pplus2.R.string.activity_finalized));
        fragment.loadAnsweredActivities();
        SyncServiceV2.startSync(context, false);
        return null;
    }

    public FinalizeSuccessCallback(ActivityListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

}
