package app.sync.services

import android.content.Context
import app.sync.api.CountApi
import app.sync.api.DayOffApi
import app.sync.api.FetchApi
import app.sync.api.FirebaseApi
import app.sync.api.SyncApi
import app.sync.api.VersionsApi
import app.util.AppProvider
import dagger.hilt.android.EntryPointAccessors
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit clients of the main REST API. The base URL is the EDTR_HOST preference (the default host
 * when it is not set); with USE_SPONSORED_ACCESS 2 the requests go through the sponsored-data proxy.
 * configure() drops the built clients so that the next getInstance builds them again from the current settings.
 */
class ApiProvider private constructor(context: Context, baseUrl: String) {

    val retrofit: Retrofit

    init {
        val preferences = preferencesOf(context)
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        if (preferences.getInt("USE_SPONSORED_ACCESS", -1) == 2) {
            client.proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.example", 8080)))
        }
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    private val syncApi = lazy(EventApiHolder(this))
    private val dayOffApi = lazy(SyncApiHolder(this))
    private val fetchApi = lazy(FetchApiHolder(this))
    private val versionsApi = lazy(VersionsApiHolder(this))
    private val firebaseApi = lazy(FirebaseApiHolder(this))
    private val countApi = lazy(CountApiHolder(this))

    fun getSyncApi(): SyncApi = syncApi.value as SyncApi

    fun getDayOffApi(): DayOffApi = dayOffApi.value as DayOffApi

    val service: FetchApi
        get() = fetchApi.value as FetchApi

    fun getVersionsApi(): VersionsApi = versionsApi.value as VersionsApi

    fun getFirebaseApi(): FirebaseApi = firebaseApi.value as FirebaseApi

    fun getCountApi(): CountApi = countApi.value as CountApi

    companion object {
        const val DEFAULT_HOST = "https://host-one.example/"

        @Volatile
        private var instance: ApiProvider? = null

        private var hostOverride: String? = null

        @JvmStatic
        fun getInstance(context: Context): ApiProvider =
            instance ?: synchronized(this) {
                instance ?: ApiProvider(
                    context.applicationContext,
                    hostOverride ?: preferencesOf(context).getString("EDTR_HOST", DEFAULT_HOST)
                ).also { instance = it }
            }

        private fun preferencesOf(context: Context) =
            EntryPointAccessors.fromApplication(context.applicationContext, AppProvider::class.java).preferences

        /**
         * Drops the built clients; a non-null host replaces the EDTR_HOST setting from then on.
         */
        @JvmStatic
        fun configure(host: String?) {
            synchronized(this) {
                if (host != null) hostOverride = host
                instance = null
            }
        }
    }
}
