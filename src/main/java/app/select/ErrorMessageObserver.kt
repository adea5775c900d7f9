package app.select

import androidx.lifecycle.Observer

import com.peldato.pplus2.activities.select.SelectActivityActivity

class ErrorMessageObserver(private val activity: SelectActivityActivity) : Observer<String?> {
    override fun onChanged(value: String?) {
        // Null is skipped, so only a non-null message is ever handled.
        value?.let {
            h0.a.a.d.E0(activity, it)

            activity.viewModel.errorMessage.j(null)
        }
    }
}
