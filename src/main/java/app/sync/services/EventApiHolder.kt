/*
 * Function object whose invoke builds a SyncApi service from the provider's Retrofit.
 */
package app.sync.services

import app.sync.api.SyncApi

class EventApiHolder(val apiProvider: ApiProvider):()-> Any {
    override fun invoke(): Any {
        return apiProvider.retrofit.create(SyncApi::class.java)
    }
}
