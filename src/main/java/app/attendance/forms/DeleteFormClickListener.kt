/*
 * On confirm, closes the dialog and launches deleteFormTask in the view model's scope. It uses the
 * owner's view model and attendance id as they are at click time, not at construction.
 */
package app.attendance.forms

import android.content.DialogInterface
import com.peldato.pplus2.attendance.forms.AttendanceFormsFragment
import app.attendance.model.AttendanceForm
import kotlinx.coroutines.launch

internal class DeleteFormClickListener(
    private val form: AttendanceForm,
    private val fragment: AttendanceFormsFragment.DeleteHandler,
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
                deleteFormTask(model, form, attendanceId)
            }
    }
}
