/*
 * Builds a DatePickerDialog through a factory. The private constructor means the factory is the
 * only way to create one, and the factory may swap in a themed context first.
 */
package app.ui.osa

import android.app.DatePickerDialog
import android.content.Context
import android.os.Build
import androidx.appcompat.view.ContextThemeWrapper

class SafeDatePickerDialog : DatePickerDialog {
    companion object {
        fun create(
            context: Context,
            listener: OnDateSetListener,
            year: Int,
            month: Int,
            day: Int
        ): SafeDatePickerDialog {
            var ctx = context
            val manufacturer = Build.MANUFACTURER
            // Only Samsung devices, matched case-insensitively, on API 22 or lower get the Holo
            // light dialog theme. All other devices use the caller's context unchanged.
            if (manufacturer.equals("samsung", ignoreCase = true) &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                ctx = ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog)
            }
            return SafeDatePickerDialog(ctx, listener, year, month, day)
        }
    }

    private constructor(
        context: Context,
        listener: OnDateSetListener,
        year: Int,
        month: Int,
        day: Int
    ) : super(context, listener, year, month, day)
}
