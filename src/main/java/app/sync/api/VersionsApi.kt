/*
 * Retrofit declaration posting a DeviceInfo list to sync/fetch/versions, sending the firebaseId
 * argument as the instance-id header, and parsing a SyncTableVersion list.
 */
package app.sync.api

import app.api.request.DeviceInfo
import app.attendance.entry.SyncTableVersion
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Stops Kotlin from emitting wildcard generic types in the Java signatures that Retrofit reads by
 * reflection.
 */
@JvmSuppressWildcards
interface VersionsApi {
    @POST("sync/fetch/versions")
    fun fetchVersions(@Header("Authorization") authToken: String?, @Header("instance-id") firebaseId: String? , @Query("sponsored-access") sponsoredAccess:Int, @Body body: List<DeviceInfo>?): Call<List<SyncTableVersion>>

}
