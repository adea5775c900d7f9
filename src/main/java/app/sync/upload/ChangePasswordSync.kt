/*
 * Sends a ChangePasswordBody through SyncApi.changePassword using the BasePostRequest flow. When a
 * response is handled, it calls clearNewEntry on the user DAO.
 */
package app.sync.upload

import android.content.Context
import app.sync.api.SyncApi
import app.sync.base.BasePostRequest
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.ChangePasswordBody
import com.peldato.pplus2.sync.dto.ChangePasswordResponse
import retrofit2.Call

class ChangePasswordSync(
    context: Context,
    db: PplusDb,
    authToken: String,
    sponsoredAccess: Int,
    body: ChangePasswordBody
) :
    BasePostRequest<ChangePasswordResponse, ChangePasswordBody>(context, db, authToken, sponsoredAccess, body) {

    override fun createCall(
        api: SyncApi,
        authToken: String,
        sponsoredAccess: Int,
        request: ChangePasswordBody
    ): Call<ChangePasswordResponse> {
        return api.changePassword(authToken, sponsoredAccess, request)
    }

    override fun handleResponse(response: ChangePasswordResponse) {
        // The fields of the ChangePasswordResponse are not read here; the clear runs whenever
        // handleResponse is invoked.
        database.userDao().clearNewEntry()
    }
}
