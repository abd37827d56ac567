/*
 * OkHttp interceptor that adds the device's Settings.Secure ANDROID_ID to each outgoing request
 * URL as a device_id query parameter, then passes the rebuilt request down the chain.
 */
package com.app.di

import android.provider.Settings
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

class DeviceIdInterceptor(private val scope: Scope) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // The ID is looked up again on every request, using the scope's Android context. Koin's
        // androidContext() throws if no Android context was registered.
        val deviceId = Settings.Secure.getString(scope.androidContext().contentResolver, Settings.Secure.ANDROID_ID)

        val originalHttpUrl = original.url
        val url = originalHttpUrl.newBuilder()
                .addQueryParameter("device_id", deviceId)
                .build()

        val request = original.newBuilder().url(url).build()

        return chain.proceed(request)
    }
}
