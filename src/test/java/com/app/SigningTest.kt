package com.app

import android.provider.Settings
import com.app.di.getEncrytionKey
import com.app.network.Api
import com.app.ui.splash.SplashViewModel
import com.core.utils.runThrowing
import java.io.IOException
import java.security.MessageDigest
import java.util.Collections
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** Job 14: request signing, and how a refused call's message reaches the screen. */
@RunWith(RobolectricTestRunner::class)
class SigningTest : AppTest() {
    /**
     * JUnit makes a new instance for each test, so this handler catches only this test's calls.
     */
    private val log = OkHttpLog()

    /**
     * The logger is global, so the handler must be removed or it keeps collecting in later tests.
     */
    @After
    fun stopLog() = log.close()

    @Test
    fun everyCallCarriesItsSignatureAndIsAccepted() {
        // A known ANDROID_ID makes the expected device_id parameter predictable.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        signIn()
        val answers = log.answers()
        // encodedPath starts with "/". Login comes first, then the profile, and no other call is
        // made.
        assertEquals(listOf("user/login", "user/profile"), answers.map { it.second.encodedPath.drop(1) })
        for ((code, url) in answers) {
            // The server signs all but encr, version and device_id, so it accepts only if encr was
            // computed before those two were added.
            assertEquals("$url", 200, code)
            assertEquals("android_2.0.18", url.queryParameter("version"))
            assertEquals("a1b2c3", url.queryParameter("device_id"))
        }
        // Login goes out without auth; the profile call carries the token signIn stored.
        assertNull(answers[0].second.queryParameter("auth"))
        assertEquals(prefs.token, answers[1].second.queryParameter("auth"))
    }

    @Test
    fun encrIsSha256OfTheSortedFirstValuesPlusSalt() {
        // Sorted by name: a gives its first value 1, b gives 2, and c's empty value, a's repeat 9
        // and the old encr add nothing, so the hash input is "12" plus the salt.
        val request = Request.Builder().url("http://127.0.0.1/x?b=2&a=1&a=9&encr=old&c").build()
        val expected = MessageDigest.getInstance("SHA-256").digest("12ENCRYPTION_SALT_PLACEHOLDER".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(expected, getEncrytionKey(request))
    }

    @Test
    fun onlyAnApiExceptionsMessageIsShown() {
        val koin = GlobalContext.get()
        // A parameter added after signing, as a changed request would be.
        val tampered = koin.get<OkHttpClient>().newBuilder().addNetworkInterceptor {
            it.proceed(it.request().newBuilder().url(it.request().url.newBuilder().addQueryParameter("city_id", "1").build()).build())
        }.build()
        val api = koin.get<Retrofit>().newBuilder().client(tampered).build().create(Api::class.java)
        val viewModel = SplashViewModel(app)
        val shown = mutableListOf<String>()
        viewModel.showError = { shown += it }
        // A non-API failure adds nothing to shown; the list must hold only the server's refusal.
        viewModel.handleError(IOException("no network"))
        viewModel.launchSafe { runThrowing { api.getCities() } }
        waitUntil("the refusal") { shown.isNotEmpty() }
        assertEquals(listOf("The request signature is wrong"), shown)
        // The only call in this test's log is the refused one.
        assertEquals(403, log.answers().single().first)
    }
}

/** Collects the app's OkHttp log (its logging interceptor writes through java.util.logging). */
internal class OkHttpLog : Handler(), java.io.Closeable {
    private val logger = Logger.getLogger(OkHttpClient::class.java.name).also { it.addHandler(this) }
    private val lines = Collections.synchronizedList(mutableListOf<String>())

    override fun publish(record: LogRecord) { lines += record.message }
    override fun flush() {}
    override fun close() = logger.removeHandler(this)

    /** The answers so far: code and the URL as sent, with every parameter the interceptors added. */
    fun answers() = synchronized(lines) { lines.toList() }.filter { it.startsWith("<-- ") }
        .map { it.split(" ")[1].toInt() to Regex("http\\S+").find(it)!!.value.toHttpUrl() }
}
