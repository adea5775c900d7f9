/*
 * Shows each non-null error message as a short toast, then clears the value so the same message is
 * not shown again.
 */
package app.select

import androidx.lifecycle.Observer
import app.util.helpers.showShortToast

import com.peldato.pplus2.activities.select.SelectActivityActivity

class ErrorMessageObserver(private val activity: SelectActivityActivity) : Observer<String?> {
    override fun onChanged(value: String?) {
        value?.let {
            activity.showShortToast(it)

            activity.viewModel.errorMessage.value = null
        }
    }
}
