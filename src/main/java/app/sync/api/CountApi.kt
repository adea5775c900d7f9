/*
 * Retrofit declaration for a GET to sync/count carrying Authorization and firebase-id headers,
 * parsed as SponsoredSyncs.
 */
package app.sync.api

import app.api.request.SponsoredSyncs
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface CountApi {
    @GET("sync/count")
    fun fetchCount(@Header("Authorization") authToken: String?, @Header("firebase-id") firebaseId: String):Call<SponsoredSyncs>
}
