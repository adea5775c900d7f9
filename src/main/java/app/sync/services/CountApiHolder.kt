/*
 * Function object whose invoke builds a CountApi service from the provider's Retrofit.
 */
package app.sync.services

import app.sync.api.CountApi

class CountApiHolder(val apiProvider: ApiProvider):()-> Any {
    override fun invoke(): Any {
        return apiProvider.retrofit.create(CountApi::class.java)
    }
}
