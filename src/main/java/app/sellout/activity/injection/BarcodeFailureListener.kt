/*
 * Shared failure listener for barcode scan tasks; its handler ignores the error.
 */
package app.sellout.activity.injection

import com.google.android.gms.tasks.OnFailureListener

internal object BarcodeFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {

    }
}
