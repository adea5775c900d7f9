package app.setactivity.listeners;

import android.view.View;

import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class GalleryPermissionClickListener implements View.OnClickListener {
    public final SetActivityDetailsActivity activity;

    public GalleryPermissionClickListener(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SetActivityDetailsActivity activity = this.activity;
        String[] permissions = SetActivityDetailsActivity.STORAGE_PERMISSIONS;

        // When X returns false, w0 gets the rationale, request code 301 and the permissions.
        // pickFile runs only when X returns true.
        if (!a0.a.a.a.w0.m.j1.a.X(activity, permissions)) {
            String rationale = activity.getString(R.string.permission_rationale_splash);
            a0.a.a.a.w0.m.j1.a.w0(activity, rationale, 301, permissions);
        } else {
            activity.pickFile();
        }
    }
}
