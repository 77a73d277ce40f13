/*
 * Builds Retrofit service proxies backed by an OkHttp client that logs each request at BASIC level
 * and uses a 10-second connect timeout, after which each subclass can adjust the builder through
 * handleBuilder. Every createService call builds a fresh OkHttpClient, so no client is shared
 * between services. Responses are converted with the Gson instance from RetrofitUtils.
 */
package cn.briletia.gumpert.common.net

import app.core.base.common.net.LoggerProxy
import common.json.gson.factory.RetrofitUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

abstract class BaseRetrofitClient {

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        val logger = HttpLoggingInterceptor(LoggerProxy())
        logger.level = HttpLoggingInterceptor.Level.BASIC
        builder
                .addInterceptor(logger)
                .connectTimeout(Companion.connectTimeout.toLong(), TimeUnit.SECONDS)
        // Runs after the defaults are set, so a subclass can add its own interceptors or set
        // connectTimeout again to replace the 10 seconds.
        handleBuilder(builder)
        return builder.build()
    }

    fun <T : Any> createService(serviceClass: Class<T>, baseUrl: String): T {
        return Retrofit.Builder()
                .client(buildClient())
                .addConverterFactory(GsonConverterFactory.create(RetrofitUtils.buildGson()))
                .baseUrl(baseUrl).build()
                .create(serviceClass)
    }

    companion object {

        /**
         * The value is in seconds and is converted to Long for OkHttp.
         */
        const val connectTimeout = 10//second
    }

}
