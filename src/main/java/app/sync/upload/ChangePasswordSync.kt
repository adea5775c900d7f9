package app.sync.upload

import android.content.Context
import app.sync.api.SyncApi
import app.sync.base.BasePostRequest
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.ChangePasswordBody
import com.peldato.pplus2.sync.dto.ChangePasswordResponse
import q0.d

class ChangePasswordSync(
    context: Context,
    db: PplusDb,
    authToken: String,
    sponsoredAccess: Int,
    body: ChangePasswordBody
) :
    BasePostRequest<ChangePasswordResponse, ChangePasswordBody>(context, db, authToken, sponsoredAccess, body) {

    override fun buildRequest(
        api: SyncApi,
        authToken: String,
        accessCode: Int,
        body: ChangePasswordBody
    ): d<ChangePasswordResponse> {
        return api.changePassword(authToken, accessCode, body)
    }

    override fun applyResult(result: ChangePasswordResponse?) {
        // The response is never inspected. The flag is cleared whenever this runs, even with a
        // null result.
        db.userDao().clearNewEntry()
    }
}
