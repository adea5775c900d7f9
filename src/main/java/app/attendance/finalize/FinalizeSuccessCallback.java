package app.attendance.finalize;

import android.content.Context;

import com.peldato.pplus2.activities.fragment.ActivityListFragment;
import com.peldato.pplus2.sync.SyncServiceV2;

public final class FinalizeSuccessCallback implements a0.v.b.a {

    public final ActivityListFragment fragment;

    public final Context context;

    @Override
    public final Object e() {
        ActivityListFragment fragment = this.fragment;
        Context context = this.context;
        h0.a.a.d.E0(fragment.l(), fragment.l().getString(com.peldato.pplus2.R.string.activity_finalized));
        fragment.loadAnsweredActivities();
        SyncServiceV2.Companion.start(context, false);
        return null;
    }

    public FinalizeSuccessCallback(ActivityListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

}
