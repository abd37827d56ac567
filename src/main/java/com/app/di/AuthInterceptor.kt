/*
 * Appends the stored token as an "auth" query parameter on each outgoing request; when the token
 * is null the request goes on with its URL as it was.
 */
package com.app.di

import com.app.utils.AppPreferences
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val preferences: AppPreferences
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Add query parameters to the URL
        val url = request.url.newBuilder()

        if (preferences.token != null) {
            url.addQueryParameter("auth", preferences.token)
        }

        val newRequest = request.newBuilder()
            .url(url.build())
            .build()

        return chain.proceed(newRequest)
    }
}
