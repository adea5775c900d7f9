package app.common.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.ui.binding.TermsBaseBinding
import app.util.helpers.requestResult
import app.util.request.RequestParamProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import javax.inject.Inject

/**
 * Shows the privacy policy and terms. With BUNDLE_ARG_HIDE_BUTTON set (the manage-database menu)
 * it is read-only; otherwise (sync reported the policy as required) Accept records the acceptance
 * and sends it, and Decline closes the dialog.
 */
class PrivacyPolicyDialogFragment : HiltFragment() {
    @Inject
    lateinit var db: PplusDb
    @Inject
    lateinit var preferences: PreferenceStore
    @Inject
    lateinit var timeProvider: TimeProvider
    @Inject
    lateinit var requestParamProvider: RequestParamProvider

    // Not tied to the dialog's lifecycle: the acceptance is sent after the dialog is dismissed.
    val scope: CoroutineScope = MainScope()

    private lateinit var binding: TermsBaseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_privacy_policy, container, false)
        if (arguments?.getBoolean("BUNDLE_ARG_HIDE_BUTTON", false) == true) {
            binding.buttonContainer.visibility = View.GONE
            binding.acceptButton.visibility = View.GONE
            binding.declineButton.visibility = View.GONE
        }
        binding.acceptButton.setOnClickListener {
            preferences.put("PRIVACY_POLICY_ACCEPTED", 1)
            requestResult(requireContext(), PolicyAcceptedListener(this, requireContext().applicationContext))
            dismiss()
        }
        binding.declineButton.setOnClickListener {
            dismiss()
        }
        return binding.root
    }

    suspend fun savePolicyAcceptedDate(date: String) {
        app.common.privacy.savePolicyAcceptedDate(this, date)
    }
}
