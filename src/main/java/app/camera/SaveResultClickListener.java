/*
 * Click handler that accepts the viewed image. It rebuilds a RESULT_OK intent from the extras the
 * activity was launched with, adds the activity's image URI and then finishes the activity.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.camera.ViewImageActivity;

public final class SaveResultClickListener implements View.OnClickListener {
    public final ViewImageActivity activity;

    public SaveResultClickListener(ViewImageActivity viewImageActivity) {
        this.activity = viewImageActivity;
    }

    @Override
    public final void onClick(View view) {
        ViewImageActivity activity = this.activity;
        // Each incoming param key is copied to a differently named result key. A missing
        // paramIsCache becomes false, and missing name or directory extras come back as null.
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra("resultFilename", activity.getIntent().getStringExtra("paramFileName"))
                .putExtra("resultDirectory", activity.getIntent().getStringExtra("paramInternalDirectory"))
                .putExtra("resultIsCache", Boolean.valueOf(activity.getIntent().getBooleanExtra("paramIsCache", false)))
                .putExtra("resultUri", activity.getImageUri()));
        activity.finish();
    }
}
