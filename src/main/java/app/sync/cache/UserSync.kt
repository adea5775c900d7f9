/*
 * Downloads the user list with the token, version and sponsoredAccess, and passes a non-null
 * result unchanged to the user DAO's insertUser; a null result writes nothing.
 */
package app.sync.cache

import android.content.Context
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.User
import app.sync.services.ApiProvider
import app.sync.download.base.BaseDownloadTask

class UserSync(
    context: Context,
    db: PplusDb,
    authToken: String,
    version: Long,
    sponsoredAccess: Int
) : BaseDownloadTask<List<User>>(
    context,
    db,
    authToken,
    version,
    sponsoredAccess
) {
    override fun fetchData() = ApiProvider.getInstance(context).getSyncApi().getUsers(authToken, version, sponsoredAccess)

    override fun saveData(data: List<User>?) {
        data?.let {
            db.userDao().insertUser(it)
        }
    }
}
