package app.sync.api

import app.attendance.entry.DayoffInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface DayOffApi {
    /**
     * The latest day-off infos of one user, as a bare list that replaces the local table.
     */
    @GET("sync/list/app_dayoff")
    fun fetchDayoffInfos(@Query("username") username: String?, @Query("user_id") userId: Long, @Query("limit") pageSize: Int): Call<List<DayoffInfo>>
}
