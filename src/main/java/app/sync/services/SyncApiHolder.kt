/*
 * Function object whose invoke builds a DayOffApi service from the provider's Retrofit.
 */
package app.sync.services

import app.sync.api.DayOffApi

class SyncApiHolder(val apiProvider: ApiProvider):()-> Any{
    override fun invoke(): Any {
        return apiProvider.retrofit.create(DayOffApi::class.java)
    }
}
