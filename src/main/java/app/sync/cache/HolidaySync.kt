package app.sync.cache

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.attendance.entry.Holiday
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

/** Downloads the user's holidays (app_holiday) that the timesheet marks; each row replaces the local one. */
class HolidaySync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) :
    PagedSyncTask<GetResponse<Holiday>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): Call<GetResponse<Holiday>> =
        ApiProvider.getInstance(context).getSyncApi().getHolidays(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<Holiday>?) {
        val rows = response?.data ?: return
        val sql = db.openHelper.writableDatabase
        sql.beginTransaction()
        try {
            for (holiday in rows) {
                val values = ContentValues()
                values.put("id", holiday.id)
                values.put("date", holiday.date)
                values.put("userId", holiday.userId)
                values.put("modified_date", holiday.modifiedDate)
                sql.insert("app_holiday", SQLiteDatabase.CONFLICT_REPLACE, values)
            }
            sql.setTransactionSuccessful()
        } finally {
            sql.endTransaction()
        }
    }
}
