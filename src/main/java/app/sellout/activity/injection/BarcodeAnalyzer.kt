/*
 * Runs for each camera frame. It posts work to the main thread that takes the preview view's
 * current bitmap, crops it to the on-screen valid area, and passes it to the activity's barcode
 * scanner with the success and failure listeners. The frame itself supplies only its rotation.
 */
package app.sellout.activity.injection

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.peldato.pplus2.sellout.activity.ScannerActivity

import com.google.mlkit.vision.common.InputImage

internal class BarcodeAnalyzer(
    private val activity: ScannerActivity,
) : ImageAnalysis.Analyzer {
    override fun analyze(imageProxy: ImageProxy) {
        // The views are read on the main looper; the block runs later, after analyze has returned.
        Handler(activity.mainLooper).post {
            val bitmap: Bitmap? = activity.binding.viewFinder.bitmap
            val rotation: Int = imageProxy.imageInfo.rotationDegrees
            if (bitmap != null) {
                val locations = IntArray(2)
                val viewFinderLocation = IntArray(2)
                val rect = Rect()
                activity.binding.viewFinder.getLocationOnScreen(viewFinderLocation)
                activity.binding.validSpace.getLocationOnScreen(locations)
                activity.binding.validSpace.getGlobalVisibleRect(rect)
                // The x offset is validSpace's screen x as is, while y is its screen y minus the
                // viewFinder's; the size comes from its visible rect. For example, validSpace at
                // screen y 400 under a viewFinder at y 100 starts the crop 300 pixels down.
                val croppedBitmap: Bitmap = Bitmap.createBitmap(
                    bitmap,
                    locations[0],
                    locations[1] - viewFinderLocation[1],
                    rect.width(),
                    rect.height()
                )
                val firebaseImage = InputImage.fromBitmap(
                    croppedBitmap,
                    rotation
                )

                activity.barcodeScanner?.process(firebaseImage)
                    ?.addOnSuccessListener(BarcodeSuccessListener(activity))
                    ?.addOnFailureListener(BarcodeFailureListener)
            }
        }

        // Closes the frame right after queuing, so CameraX can deliver the next frame without
        // waiting for the main thread.
        imageProxy.close()
    }

}
