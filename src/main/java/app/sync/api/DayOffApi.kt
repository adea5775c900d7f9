package app.sync.api

import app.attendance.entry.DayoffInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface DayOffApi {
    /**
     * The user's day-off infos, as a bare list that replaces the local table.
     */
    @GET("sync/list/app_dayoff")
    fun fetchDayoffInfos(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int): Call<List<DayoffInfo>>
}
