/*
 * Function object whose invoke builds a FetchApi service from the provider's Retrofit.
 */
package app.sync.services

import app.sync.api.FetchApi

class FetchApiHolder(val apiProvider: ApiProvider):()-> Any {
    override fun invoke(): Any {
        return apiProvider.retrofit.create(FetchApi::class.java)
    }
}
