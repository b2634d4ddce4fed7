package com.dw.artree.base

import com.dw.artree.HttpConstant
import com.dw.artree.Prefs
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest

/**
 * Builds the Retrofit Domain interfaces on HttpConstant.BASE_URL. Every call carries the headers
 * of getSign() over its query and form parameters; a call made after BASE_URL changed goes to the
 * new base.
 */
open class DomainHolder {
    private val retrofit: Retrofit by lazy {
        val builtBase = HttpConstant.BASE_URL
        val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request()
                    var url = request.url()
                    if (HttpConstant.BASE_URL != builtBase && url.toString().startsWith(builtBase)) {
                        url = HttpUrl.get(HttpConstant.BASE_URL + url.toString().substring(builtBase.length))
                    }
                    val params = (0 until url.querySize()).map { url.queryParameterName(it) to (url.queryParameterValue(it) ?: "") }
                            .toMutableList()
                    (request.body() as? FormBody)?.let { form -> (0 until form.size()).mapTo(params) { form.name(it) to form.value(it) } }
                    val builder = request.newBuilder().url(url)
                    for ((name, value) in getSign(params)) builder.header(name, value)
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
        /**
         * The headers a request is sent with: the stored access token (once signed in), the time
         * and "sign", the MD5 (hex) of the parameters sorted by name as "a=1&b=2", then
         * "&timestamp=<ms>&token=<access token or empty>".
         */
        @JvmStatic
        @JvmOverloads
        fun getSign(params: List<Pair<String, String>> = emptyList()): List<Pair<String, String>> {
            val token = Prefs.accessToken ?: ""
            val timestamp = System.currentTimeMillis().toString()
            val text = params.sortedWith(compareBy({ it.first }, { it.second }))
                    .joinToString("&") { "${it.first}=${it.second}" } + "&timestamp=$timestamp&token=$token"
            val sign = MessageDigest.getInstance("MD5").digest(text.toByteArray())
                    .joinToString("") { "%02x".format(it) }
            val headers = mutableListOf("timestamp" to timestamp, "sign" to sign)
            if (token.isNotEmpty()) headers.add("Authorization" to "Bearer $token")
            return headers
        }
    }
}
