package app.sync.api

import app.attendance.entry.FormSubmission
import app.attendance.entry.UserSchedule
import com.peldato.data.cache.room.model.Forms
import com.peldato.data.cache.room.model.RecipientEntity
import com.peldato.data.cache.room.model.StoreArea
import com.peldato.data.cache.room.model.WelraVikTagging
import com.peldato.data.remote.model.ApiItinerary
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Paged downloads of forms, form submissions, itineraries and historical day-offs.
 */
interface FetchApi {
    @GET("sync/fetch/app_form")
    fun fetchForms(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<Forms>>

    @GET("sync/fetch/txn_form_transaction")
    fun fetchFormSubmissions(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<FormSubmission>>

    @GET("sync/fetch/txn_itinerary")
    fun fetchItineraries(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ApiItinerary>>

    /**
     * since is the date of the latest stored historical day-off, empty when there is none.
     */
    @GET("sync/fetch/app_historical_dayoff")
    fun fetchHistoricalDayoffs(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int, @Query("since") since: String): Call<GetResponse<UserSchedule>>

    @GET("sync/fetch/app_store_area")
    fun fetchStoreAreas(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<StoreArea>>

    @GET("sync/fetch/app_recipient")
    fun fetchRecipients(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<RecipientEntity>>

    @GET("sync/fetch/txn_gps_tagging")
    fun fetchGpsTaggings(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<WelraVikTagging>>
}
