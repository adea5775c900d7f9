package app.main.splash

import app.util.AmplifyUtil
import com.peldato.pplus2.main.splash.SplashViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import timber.log.Timber

/**
 * Callback when Firebase token is received.
 * If the token changed, fetches the Cognito ID token from AmplifyUtil and passes it to a [TokenResultHandler].
 */
class FirebaseTokenListener(private val viewModel: SplashViewModel) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        // A failed or null result is logged and ends here, so no ID token is fetched.
        if (!task.isSuccessful) {
            val exception = task.exception
            Timber.e(exception)
            return
        }
        if (task.result == null) {
            Timber.e("FIREBASE TASK RESULT NULL")
            return
        }
        val firebaseToken = task.result as String

        // The ID token is fetched only when the new token differs from the stored FIREBASE_TOKEN
        // value.
        if (viewModel.preferences.getString("FIREBASE_TOKEN", "") != firebaseToken) {
            AmplifyUtil.fetchIdToken(viewModel.context, TokenResultHandler(viewModel, firebaseToken))
        }
    }
}
