/*
 * Wires the app's dependency graph with Koin: helper singletons, the Retrofit Api, repositories
 * and the network stack. okHttpClient chains a logging interceptor and four named interceptors.
 * getEncrytionKey turns a request's query parameters into the SHA-256 signature that the
 * encryption interceptor appends.
 */
package com.app.di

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
import org.koin.core.scope.Scope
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

val apiModule = module {
    // Resolves Retrofit from the container, so a Retrofit definition must be loaded; single shares
    // one Api proxy across the app.
    single { get<Retrofit>().create(Api::class.java) }
}

val repositoryModule = module {
    RepositoryModule(this)
}

// One network module under two names: the app loads NetModule's definitions, built from the
// pieces below.
val netModule = module {
    NetModule(this)
}

/**
 * Interceptors run in the order added, each seeing the request as changed by earlier ones: logging
 * sees the URL before auth and encr are added, and the signature covers parameters the generic
 * interceptor adds. Each named interceptor must be registered, or building the client fails.
 */
fun Scope.okHttpClient(): OkHttpClient {
        val logInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
        return OkHttpClient().newBuilder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            cache(null)
            addInterceptor(logInterceptor)
            addInterceptor(get<Interceptor>(named("genericInterceptor")))
            addInterceptor(get<Interceptor>(named("encrInterceptor")))
            addInterceptor(get<Interceptor>(named("versionInterceptor")))
            addInterceptor(get<Interceptor>(named("deviceidInterceptor")))

        }.build()
}

//Gson Converter Factory
fun converterFactory(): Converter.Factory {
        // Builds its own Gson instead of the singleton from helperModule.
        val mGson = GsonBuilder().create()
        return GsonConverterFactory.create(mGson)
}

fun Scope.genericInterceptor(): Interceptor = AuthInterceptor(get())

val appModule = listOf(
    viewModelModule,
    apiModule,
    repositoryModule,
    netModule,
    helperModule,
)

fun String.hash(): String {
    val bytes = this.toByteArray()
    val md = MessageDigest.getInstance("SHA-256")
    val digest = md.digest(bytes)
    // Each of the 32 digest bytes becomes two lowercase hex digits (0x0a gives "0a"), so the
    // result is 64 characters.
    return digest.fold("", { hex, byte -> hex + "%02x".format(byte) })
}

// Signature: SHA-256 of the first values of all query parameters (sorted by name, "encr" skipped) plus a fixed salt
fun getEncrytionKey(request: Request): String {
    var query = ""
    // Example: ?b=2&a=1&a=3&encr=x sorts to a, b and takes "1" and "2", hashing "12" followed by
    // the salt.
    for (k in request.url.queryParameterNames.toSortedSet()) {
        if (k != "encr")
            query += request.url.queryParameterValues(k).firstOrNull() ?: ""
    }
    return ("${query}ENCRYPTION_SALT_PLACEHOLDER").hash()
}
