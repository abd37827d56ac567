/*
 * Appends an "encr" query parameter signing the request's current query; any existing encr value
 * is skipped by the hash but stays in the URL.
 */
package com.app.di

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class EncryptionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val newUrl = request.url.newBuilder()
            .addQueryParameter("encr", getEncrytionKey(request)).build()
        request = request.newBuilder().url(newUrl).build()
        return chain.proceed(request)
    }
}
