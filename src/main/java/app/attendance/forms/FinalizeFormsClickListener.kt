/*
 * On confirm, closes the dialog, then launches finalizeFormsTask in the view model's scope using
 * the owner's view model and attendance id as they are when clicked.
 */
package app.attendance.forms

import android.content.DialogInterface
import com.peldato.pplus2.attendance.forms.AttendanceFormsFragment
import kotlinx.coroutines.launch

internal class FinalizeFormsClickListener(
    private val fragment: AttendanceFormsFragment.FinalizeHandler,
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        dialog.dismiss()
        val owner = fragment.getOwner()
        val model = owner.viewModel
        val attendanceId = owner.attendanceId
        model
            .scope
            .launch {
                finalizeFormsTask(model, attendanceId)
            }
    }
}
