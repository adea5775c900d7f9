/*
 * Click handler for the image viewer's cancel action. It sets RESULT_CANCELED with no result data
 * on the held activity and then finishes it, so the caller gets the cancel result with nothing
 * attached.
 */
package app.camera;

import android.app.Activity;
import android.view.View;

import com.peldato.pplus2.camera.ViewImageActivity;

public final class CancelClickListener implements View.OnClickListener {
    public final ViewImageActivity activity;

    public CancelClickListener(ViewImageActivity viewImageActivity) {
        this.activity = viewImageActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
