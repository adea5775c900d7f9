/*
 * Dialog click listener that starts location observation on the tagging fragment and then
 * dismisses the dialog, whichever button index it receives.
 */
package app.store.gps

import android.content.DialogInterface
import com.peldato.pplus2.store_gps_tagging.fragment.WelraVikTaggingFragment

class ConfirmDialogListener(
    private val fragment: WelraVikTaggingFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        fragment.observeLocation()
        dialogInterface.dismiss()
    }
}
