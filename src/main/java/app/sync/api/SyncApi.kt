package app.sync.api

import app.attendance.entry.ActivityTemplate
import app.attendance.entry.AttendanceFile
import app.attendance.entry.AttendanceIn
import app.attendance.entry.AttendanceRecord
import app.attendance.entry.DayoffChangeRequest
import app.attendance.entry.FormAnswer
import app.attendance.entry.FormSubmission
import app.attendance.entry.LeaveRequest
import app.attendance.entry.ReferenceCode
import app.attendance.entry.ReferenceItem
import app.attendance.entry.ScheduleChangeRequest
import app.attendance.entry.ShiftChangeRequest
import app.attendance.entry.Store
import app.attendance.entry.WorkSchedule
import com.peldato.data.cache.room.model.ActivityMap
import com.peldato.data.cache.room.model.FormMap
import com.peldato.data.cache.room.model.SettingEntity
import com.peldato.data.cache.room.model.User
import com.peldato.data.cache.room.model.WelraVikTagging
import com.peldato.data.cache.room.objects.UserMatrixObject
import com.peldato.data.remote.model.ApiAttendanceOutFetch
import com.peldato.data.remote.model.ApiAttendanceOutPost
import com.peldato.data.remote.model.ApiBreakFetch
import com.peldato.data.remote.model.ApiBreakPost
import com.peldato.data.remote.model.ApiItinerary
import com.peldato.data.remote.model.ApiMessage
import com.peldato.pplus2.sync.dto.ChangePasswordBody
import com.peldato.pplus2.sync.dto.ChangePasswordResponse
import com.peldato.pplus2.sync.dto.PrivacyPolicyBody
import com.peldato.pplus2.sync.dto.PrivacyPolicyResponse
import com.peldato.pplus2.sync.dto.base.GetResponse
import com.peldato.data.cache.room.model.FrequencyEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The main REST API. Paged downloads: GET sync/fetch/<table> answers {"data":[rows changed after version],"metadata":{..}};
 * uploads: POST sync/insert/<table> with a JSON array of rows answers the rows' server ids in the same order.
 * The Authorization header carries the raw id token.
 */
@JvmSuppressWildcards
interface SyncApi : DayOffApi {

    @GET("sync/fetch/app_store")
    fun getStores(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<Store>>

    @GET("sync/fetch/app_frequency")
    fun getFrequencies(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<FrequencyEntity>>

    @GET("sync/fetch/app_settings")
    fun getSettings(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<SettingEntity>>

    @GET("sync/fetch/app_reason")
    fun getReasons(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ReferenceItem>>

    @GET("sync/fetch/app_leave_type")
    fun getReferenceCodes(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ReferenceCode>>

    @GET("sync/fetch/app_schedule")
    fun getWorkSchedules(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<WorkSchedule>>

    @GET("sync/fetch/app_frequency")
    fun fetchFrequencies(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<app.sync.cache.FrequencyRow>>

    @GET("sync/fetch/app_activity")
    fun fetchActivities(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ActivityTemplate>>

    @GET("sync/fetch/app_activity_mapping_v2")
    fun getActivityMaps(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ActivityMap>>

    @GET("sync/fetch/app_form_mapping_v2")
    fun getFormMaps(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<FormMap>>

    @GET("sync/fetch/txn_attendance_in")
    fun getAttendanceIn(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<AttendanceRecord>>

    @GET("sync/fetch/txn_attendance_out")
    fun getAttendanceOuts(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ApiAttendanceOutFetch>>

    @GET("sync/fetch/txn_break")
    fun getBreaks(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ApiBreakFetch>>

    @GET("sync/fetch/txn_activity_item")
    fun fetchAttendances(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<AttendanceIn>>

    @GET("sync/fetch/txn_attachment")
    fun getAttachFiles(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<AttendanceFile>>

    @GET("sync/fetch/txn_swap_schedule_request")
    fun fetchShiftChanges(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ShiftChangeRequest>>

    @GET("sync/fetch/txn_dayoff_request")
    fun getDayOffChangeRequests(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<DayoffChangeRequest>>

    @GET("sync/fetch/txn_leave")
    fun getLeaves(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<LeaveRequest>>

    @GET("sync/fetch/txn_schedule_request")
    fun getScheduleChanges(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ScheduleChangeRequest>>

    @GET("sync/fetch/app_cutoff")
    fun getCutoffs(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<app.attendance.entry.LeaveEntry>>

    @GET("sync/fetch/app_holiday")
    fun getHolidays(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<app.attendance.entry.Holiday>>

    @GET("sync/fetch/txn_message")
    fun getMessages(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetResponse<ApiMessage>>

    /**
     * Bare list of the signed-in user's rows.
     */
    @GET("sync/list/app_user")
    fun getUsers(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int): Call<List<User>>

    /**
     * Bare list of the module permissions; it replaces the local matrix.
     */
    @GET("sync/list/app_user_matrix")
    fun getUserMatrix(@Header("Authorization") authToken: String?, @Query("version") version: Long, @Query("sponsored-access") sponsoredAccess: Int): Call<List<UserMatrixObject>>

    @POST("sync/insert/txn_attendance_in")
    fun postAttendanceIns(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<AttendanceRecord>): Call<LongArray>

    @POST("sync/insert/txn_attendance_out")
    fun postAttendanceOut(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<ApiAttendanceOutPost>): Call<LongArray>

    @POST("sync/insert/txn_break")
    fun postBreaks(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<ApiBreakPost>): Call<LongArray>

    @POST("sync/insert/txn_activity_item")
    fun postAttendanceIn(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<AttendanceIn>): Call<LongArray>

    @POST("sync/insert/txn_attachment")
    fun postAttachments(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<AttendanceFile>): Call<LongArray>

    @POST("sync/insert/txn_form_transaction")
    fun postFormEntries(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<FormSubmission>): Call<LongArray>

    @POST("sync/insert/txn_form_transaction_details")
    fun postFormTransactions(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<FormAnswer>): Call<LongArray>

    @POST("sync/insert/txn_gps_tagging")
    fun postGpsTaggings(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<WelraVikTagging>): Call<LongArray>

    @POST("sync/insert/txn_leave")
    fun postLeaves(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<LeaveRequest>): Call<LongArray>

    @POST("sync/insert/txn_dayoff_request")
    fun postDayoffRequests(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<DayoffChangeRequest>): Call<LongArray>

    @POST("sync/insert/txn_schedule_request")
    fun postScheduleChanges(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<ScheduleChangeRequest>): Call<LongArray>

    @POST("sync/insert/txn_swap_schedule_request")
    fun postSwapSchedules(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<ShiftChangeRequest>): Call<LongArray>

    @POST("sync/insert/txn_itinerary")
    fun postItineraries(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<ApiItinerary>): Call<LongArray>

    @POST("sync/insert/txn_message")
    fun postMessages(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body items: List<ApiMessage>): Call<LongArray>

    @POST("sync/password")
    fun changePassword(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body body: ChangePasswordBody): Call<ChangePasswordResponse>

    @POST("sync/privacy-policy")
    fun postPrivacyPolicy(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess: Int, @Body body: PrivacyPolicyBody): Call<PrivacyPolicyResponse>
}
