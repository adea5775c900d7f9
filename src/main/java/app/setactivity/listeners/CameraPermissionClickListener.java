/*
 * Click handler for the camera action: it captures a photo only when the storage permissions are
 * held, and otherwise asks for them first.
 */
package app.setactivity.listeners;

import android.view.View;

import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;
import pub.devrel.easypermissions.EasyPermissions;

public final class CameraPermissionClickListener implements View.OnClickListener {
    public final SetActivityDetailsActivity activity;

    public CameraPermissionClickListener(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SetActivityDetailsActivity activity = this.activity;
        String[] permissions = SetActivityDetailsActivity.STORAGE_PERMISSIONS;

        // Without the permissions, EasyPermissions shows the rationale and requests them, and no
        // photo is taken on this click; request code 300 keeps this request apart from the
        // gallery's 301.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            String rationale = activity.getString(R.string.permission_rationale_splash);
            EasyPermissions.requestPermissions(activity, rationale, 300, permissions);
        } else {
            activity.capturePhoto();
        }
    }
}
