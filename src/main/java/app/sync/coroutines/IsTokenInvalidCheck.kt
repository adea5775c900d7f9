/*
 * Suspend check that sorts a sync auth token. Either of the two error markers, or a null token,
 * counts as invalid and returns true; any other string returns false.
 */
package app.sync.coroutines

import com.peldato.pplus2.login.activity.LoginActivity
import com.peldato.pplus2.sync.SyncServiceV2

class IsTokenInvalidCheck(
    private val syncService: SyncServiceV2,
    private val token: String?
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        return when (token) {
            "ERROR_SIGN_IN_FAILED", "ERROR_NOT_AUTHORIZED" -> {
                // Only the not-authorized marker forces a logout by opening the login screen; a
                // failed sign-in just returns true.
                if (token == "ERROR_NOT_AUTHORIZED") {
                    syncService.startActivity(
                        LoginActivity.createIntentWithExtra(
                            syncService,
                            "PARAM_AUTO_LOGOUT"
                        )
                    )
                }
                true
            }
            // A missing token is first reported as a sync failure, then counted as invalid.
            null -> {
                syncService.reportSyncFailure("errorAuthToken")
                true
            }
            else -> false
        }
    }
}
