/*
 * Fills a Koin module with the network stack. A singleton OkHttpClient and converter factory go
 * into a singleton Retrofit pointed at BuildConfig.BASE_URL. Four Interceptor singletons are
 * registered under string qualifiers, so consumers must ask for them by name.
 */
package com.app.di

import com.app.BuildConfig
import com.app.utils.AppPreferences
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Converter
import retrofit2.Retrofit

object NetModule : (Module) -> Unit {


    /**
     * Retrofit.Builder.baseUrl throws IllegalArgumentException if the string is not a valid HTTP
     * URL.
     */
    private fun provideRetrofit(
            client: OkHttpClient,
            factory: Converter.Factory,
            baseUrl: String): Retrofit {

        return Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(factory)
                .build()
    }


    override fun invoke(module: Module) {


        module.single<OkHttpClient> { okHttpClient() }

        module.single<Converter.Factory> { converterFactory() }

        module.single<Retrofit> {
            // Both get() calls resolve by parameter type, OkHttpClient and then Converter.Factory,
            // from the singletons registered above.
            provideRetrofit(get(),
                    get(),
                    BuildConfig.BASE_URL)
        }

        // All four interceptors share the Interceptor type, so only the qualifier tells them
        // apart.
        module.single<Interceptor>(named("genericInterceptor")) {


            genericInterceptor()
        }
        module.single<Interceptor>(named("encrInterceptor")) { EncryptionInterceptor() }


        module.single<Interceptor>(named("versionInterceptor")) {
            get<AppPreferences>()
            VersionInterceptor()
        }

        module.single<Interceptor>(named("deviceidInterceptor")) {
            get<AppPreferences>()
            // this is the definition's Koin Scope, which the interceptor later uses to reach the
            // Android context.
            DeviceIdInterceptor(this)
        }


    }


}
