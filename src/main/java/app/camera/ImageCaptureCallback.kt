/*
 * Handles the CameraX save result for a single capture written to imageFile. On success it opens
 * ViewImageActivity for a result with request code 1, passing the file name and the directory the
 * camera screen was started with. On failure it shows a toast, logs the exception and turns
 * capture back on so the user can try again.
 */
package app.camera

import android.content.Intent
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import app.util.CrashLogger
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.camera.CameraActivity
import com.peldato.pplus2.camera.ViewImageActivity
import timber.log.Timber
import java.io.File

class ImageCaptureCallback(private val activity: CameraActivity, private val imageFile: File): ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // Image saved: open it in the preview screen
        activity.startActivityForResult(Intent(activity, ViewImageActivity::class.java)
            .putExtra("paramFileName", imageFile.name)
            .putExtra("paramInternalDirectory", activity.intent.getStringExtra("paramDirectory"))
            .putExtra("paramShowControls", true)
            .putExtra("paramIsCache", true), 1)
    }

    override fun onError(exception: ImageCaptureException) {
        AppUtils.showShortToast(activity, R.string.something_went_wrong_please_try_again)
        Timber.d(exception)
        CrashLogger.logException(exception)
        activity.setCaptureEnabled(true)
    }
}
