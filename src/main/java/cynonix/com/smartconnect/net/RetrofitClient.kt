/*
 * Supplies the app's Retrofit instance and chooses which server it talks to. The base URL is
 * resolved on every read of retrofit. A JVM system property wins; otherwise the saved environment
 * code picks one of two constants. A single volatile pair caches the Retrofit built for the last
 * URL. It is rebuilt under a lock when the URL changes, while every instance shares one
 * OkHttpClient.
 */
package cynonix.com.smartconnect.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.util.SharedPreferencesUtil

object RetrofitClient {

    /**
     * JVM system property that, when set, replaces the environment's base URL on this machine
     * (for example a local stand-in server).
     */
    const val BASE_URL_PROPERTY = "smartconnect.baseUrl"

    private const val ENVIRONMENT_PRODUCTION = "production"

    /**
     * Built once and reused by every Retrofit instance, so a base URL change keeps the same
     * timeouts, interceptors and connection pool.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(LanguageInterceptor())
            .addInterceptor(TokenInterceptor())
            .build()
    }

    /**
     * Holds the URL together with its Retrofit, so one volatile read gives a consistent pair.
     */
    @Volatile
    private var cached: Pair<String, Retrofit>? = null

    /**
     * Read on every API call. The instance is rebuilt whenever the chosen base URL differs from
     * the one it was built for.
     */
    val retrofit: Retrofit
        get() {
            val baseUrl = currentBaseUrl()
            // Fast path without locking: switching the environment from production to test changes
            // baseUrl, misses here, and falls through to a rebuild.
            cached?.let { (builtFor, instance) -> if (builtFor == baseUrl) return instance }
            // The cache is re-checked inside the lock, so two threads that miss together build
            // only one instance.
            return synchronized(this) {
                cached?.takeIf { it.first == baseUrl }?.second
                    ?: buildRetrofit(baseUrl).also { cached = baseUrl to it }
            }
        }

    /**
     * The override property wins. Otherwise the saved "selected_environment_code" decides:
     * "production" (the default) uses the release server, any other value the test server.
     */
    fun currentBaseUrl(): String {
        val override = System.getProperty(BASE_URL_PROPERTY)?.trim()
        // Only the override is normalised, so a value without a final slash gets one appended.
        if (!override.isNullOrEmpty()) return withTrailingSlash(override)

        val environmentCode = try {
            SharedPreferencesUtil.getInstance(SmartConnectApplication.getContext())
                .get(Constant.PrefContant.SELECTED_ENVIRONMENT_CODE, ENVIRONMENT_PRODUCTION)
        } catch (e: UninitializedPropertyAccessException) {
            // The Application has not run onCreate yet; nothing can have been saved.
            ENVIRONMENT_PRODUCTION
        }
        // The release build is the domestic one (phone login, CN legal pages, Brand-Key AC).
        return if (environmentCode == ENVIRONMENT_PRODUCTION) {
            Constant.BASE_URL_REALEASE_AC
        } else {
            Constant.BASE_URL
        }
    }

    /**
     * A new instance is built only from the cached getter, once per distinct base URL.
     */
    private fun buildRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    // Retrofit requires the base URL to end with "/" for the relative paths in ApiService.
    private fun withTrailingSlash(url: String): String = if (url.endsWith("/")) url else "$url/"
}
