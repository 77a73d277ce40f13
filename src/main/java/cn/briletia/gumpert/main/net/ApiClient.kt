/*
 * The single Retrofit client, whose service is built lazily on first use against Hosts.baseUrl,
 * with a header interceptor added to OkHttp.
 */
package cn.briletia.gumpert.main.net

import app.network.HeaderInterceptor
import app.startup.config.Hosts
import cn.briletia.gumpert.common.net.BaseRetrofitClient
import okhttp3.OkHttpClient

object ApiClient : BaseRetrofitClient() {

    val service: ApiService by lazy { createService(ApiService::class.java, Hosts.baseUrl) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
    }
}
