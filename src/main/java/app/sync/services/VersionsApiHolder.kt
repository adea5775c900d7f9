/*
 * Function object whose invoke builds a VersionsApi service from the provider's Retrofit instance.
 */
package app.sync.services

import app.sync.api.VersionsApi

class VersionsApiHolder(val apiProvider: ApiProvider):()-> Any {
    override fun invoke(): Any {
        return apiProvider.retrofit.create(VersionsApi::class.java)
    }
}
