/*
 * OkHttp interceptor that adds a fixed version query parameter to each request URL and forwards
 * the rebuilt request.
 */
package com.app.di

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class VersionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val originalHttpUrl = original.url

        // addQueryParameter appends, so a URL that already has a version parameter ends up with
        // two.
        val url = originalHttpUrl.newBuilder().addQueryParameter("version", "android_2.0.18").build()

        val request = original.newBuilder().url(url).build()

        return chain.proceed(request)
    }
}
