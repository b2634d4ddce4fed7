package com.dw.artree.base

import com.dw.artree.HttpConstant
import com.dw.artree.Prefs
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit Domain interfaces on HttpConstant.BASE_URL. Every call carries the headers
 * of getSign(); a call made after BASE_URL changed goes to the new base.
 */
open class DomainHolder {
    private val retrofit: Retrofit by lazy {
        val builtBase = HttpConstant.BASE_URL
        val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request()
                    val url = request.url().toString()
                    val builder = request.newBuilder()
                    if (HttpConstant.BASE_URL != builtBase && url.startsWith(builtBase)) {
                        builder.url(HttpUrl.get(HttpConstant.BASE_URL + url.substring(builtBase.length)))
                    }
                    for ((name, value) in getSign()) builder.header(name, value)
                    chain.proceed(builder.build())
                }
                .build()
        Retrofit.Builder()
                .baseUrl(builtBase)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    fun <T> createDomain(service: Class<T>): T = retrofit.create(service)

    companion object {
        /** The request headers that identify the signed-in user: the access token once stored. */
        @JvmStatic
        fun getSign(): Iterable<Pair<String, String>> {
            val token = Prefs.accessToken
            return if (token.isNullOrEmpty()) emptyList() else listOf("Authorization" to "Bearer $token")
        }
    }
}
