/*
 * Downloads the user permission matrix and replaces the stored matrix with it, turning each item's
 * permission strings into numeric flags.
 */
package app.sync.cache

import android.content.Context
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.UserMatrix
import com.peldato.data.cache.room.objects.UserMatrixObject
import app.sync.services.ApiProvider
import app.sync.download.base.BaseDownloadTask

class UserMatrixSync(
    context: Context,
    db: PplusDb,
    authToken: String,
    version: Long,
    sponsoredAccess: Int
) : BaseDownloadTask<List<UserMatrixObject>>(
    context,
    db,
    authToken,
    version,
    sponsoredAccess
) {
    override fun fetchData() =
    ApiProvider.getInstance(context).getSyncApi().getUserMatrix(authToken, version, sponsoredAccess)

    override fun saveData(data: List<UserMatrixObject>?) {
        data?.let {
            val matrixItems = data.map { item ->
                val permissionList = item.permissions
                // Every row gets id 0L. The view, update and insert flags are 1 only when that
                // exact string is in permissions, so a list of view and insert gives 1, 0, 1.
                UserMatrix(
                    0L,
                    item.moduleCode,
                    item.name,
                    if (permissionList.contains("view")) 1 else 0,
                    if (permissionList.contains("update")) 1 else 0,
                    if (permissionList.contains("insert")) 1 else 0
                )
            }
            // Clearing first leaves the table holding only this download; a null response skips
            // both calls and keeps the old matrix.
            db.userMatrixDao().clearMatrix()
            db.userMatrixDao().insert(matrixItems)
        }
    }
}
