package com.app.di

import com.R
import com.app.network.Api
import com.app.repositories.FileHelpler
import com.app.repositories.FileUploadHelper
import com.app.utils.AppPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Request

val helperModule = module {
    single { AppPreferences(androidContext(), get()) }
    single<Gson> { GsonBuilder().create() }
    single { FileHelpler(androidContext()) }
    single<FileUploadHelper> {
        FileUploadHelper()
    }
}

val viewModelModule = module {
}

val apiModule = module {
    single { get<Retrofit>().create(Api::class.java) }
}

val repositoryModule = module {
}

val netModule = module {
    fun provideRetrofit(client: OkHttpClient, converter: Converter.Factory, baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converter)
            .build()

    single {
        val logInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
        // Interceptors run in the order added, so the "encr" signature covers the "auth" parameter
        // from genericInterceptor but not anything the version or device-id interceptors add
        // afterwards.
        val okHttpClient = OkHttpClient().newBuilder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // No response cache, so every call goes to the server.
            cache(null)
            addInterceptor(logInterceptor)
            addInterceptor(get<Interceptor>(named("genericInterceptor")))
            addInterceptor(get<Interceptor>(named("encrInterceptor")))
            addInterceptor(get<Interceptor>(named("versionInterceptor")))
            addInterceptor(get<Interceptor>(named("deviceidInterceptor")))

        }.build()
        okHttpClient
    }

    //Gson Converter Factory
    single<Converter.Factory> {
        val mGson = GsonBuilder().create()
        GsonConverterFactory.create(mGson)
    }

    //Retrofit
    single {
        // The base URL comes from resources, so each build flavour can point elsewhere.
        provideRetrofit(
            get(),
            converter = get(),
            androidContext().getString(R.string.base_url)
        )
    }

    single<Interceptor>(qualifier = named("genericInterceptor")) { AuthInterceptor(get()) }
    single<Interceptor>(qualifier = named("encrInterceptor")) { EncryptionInterceptor() }
}

val appModule = listOf(
    viewModelModule,
    apiModule,
    repositoryModule,
    netModule,
    helperModule,
)

/**
 * Returns 64 lowercase hex characters, two per digest byte, with leading zeros kept.
 */
fun String.hash(): String {
    val bytes = this.toByteArray()
    val md = MessageDigest.getInstance("SHA-256")
    val digest = md.digest(bytes)
    return digest.fold("", { str, it -> str + "%02x".format(it) })
}

// Signature: SHA-256 of the first values of all query parameters (sorted by name, "encr" skipped) plus a fixed salt
fun getEncrytionKey(request: Request): String {
    // Only values are joined, with no separator, so a=1&b=23 and a=12&b=3 give the same string.
    var query = ""
    // Sorting by name makes the signature independent of the order parameters were added.
    for (k in request.url.queryParameterNames.toSortedSet()) {
        if (k != "encr")
            // Repeated names contribute only their first value, and a name with no value
            // contributes nothing.
            query += request.url.queryParameterValues(k).firstOrNull() ?: ""
    }
    return ("${query}ENCRYPTION_SALT_PLACEHOLDER").hash()
}
