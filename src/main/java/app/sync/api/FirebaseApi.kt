/*
 * Retrofit declaration posting an optional AuthRequest to firebase with an Authorization header
 * and sponsored-access query, leaving the reply untyped.
 */
package app.sync.api

import app.api.request.AuthRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface FirebaseApi {
    @POST("firebase")
    fun fetchFirebase(@Header("Authorization") authToken: String?, @Query("sponsored-access") sponsoredAccess:Int, @Body body: AuthRequest?):Call<Any?>

}
