/*
 * When a scan returns at least one barcode, it stops further frame analysis. It then returns the
 * first barcode's display value as the BAR_CODE extra with RESULT_OK and finishes the scanner
 * activity.
 */
package app.sellout.activity.injection

import android.app.Activity
import android.content.Intent

import com.peldato.pplus2.sellout.activity.ScannerActivity

import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.barcode.Barcode

internal class BarcodeSuccessListener<TResult>(
    private val activity: ScannerActivity,
) : OnSuccessListener<TResult> {
    override fun onSuccess(barCodes: TResult) {
        // Unchecked cast: the task result is taken to be a List<Barcode>.
        barCodes as List<Barcode>
        // An empty list leaves analysis running, so later frames are still scanned.
        if (barCodes.size > 0) {
            activity.imageAnalysis?.clearAnalyzer()
            activity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    "BAR_CODE",
                    barCodes[0].displayValue
                )
            )
            activity.finish()
        }
    }
}
