package app.main.splash

import androidx.lifecycle.viewModelScope
import app.result.ValueResult
import com.peldato.pplus2.main.splash.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Syncs the token only after authentication succeeds; a failed result does nothing, so requireValue
 * here never throws.
 */
class TokenResultHandler(private val viewModel: SplashViewModel, private val token: String) :
    (ValueResult<String>) -> Unit {

    override fun invoke(authResult: ValueResult<String>) {
        if (authResult.success) {
            viewModel.viewModelScope.launch {
                val username = authResult.requireValue
                withContext(Dispatchers.IO) { SyncFirebaseTokenCoroutine(viewModel, username, token).syncFirebaseToken() }
            }
        }
    }
}
