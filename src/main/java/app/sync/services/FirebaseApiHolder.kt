package app.sync.services

import app.sync.api.FirebaseApi

// Creates the FirebaseApi service from the provider's Retrofit instance
class FirebaseApiHolder(val apiProvider: ApiProvider):()-> Any {
    /**
     * Result is typed Any, so callers must cast it to FirebaseApi.
     */
    override fun invoke(): Any {
        return apiProvider.retrofit.create(FirebaseApi::class.java)
    }
}
