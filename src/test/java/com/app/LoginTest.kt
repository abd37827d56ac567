/*
 * Covers email login from the auth screen. The right password stores a token and opens main with
 * the fetched profile. A wrong one shows the error text and starts nothing. Passwords travel only
 * in request bodies, and overlapping progress requests are closed by one hide. The logIn helper
 * opens the login fragment, fills its fields and submits. The URL test builds its own Api from the
 * Koin graph's client and Retrofit, with an interceptor that records every outgoing URL.
 */
package com.app

import android.view.View
import android.widget.EditText
import com.R
import com.app.ui.authentication.login.LoginFragment
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.network.Api
import com.app.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import retrofit2.Retrofit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: email login from the auth screen's login button. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    @Before
    fun grant() = grantNotifications()

    private fun logIn(email: String, password: String): AuthenticationActivity {
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        // This button on the auth screen only opens LoginFragment; the fragment's own button with
        // the same id, found on its view below, submits the form.
        auth.findViewById<View>(R.id.btnLogin).performClick()
        val login = auth.top<LoginFragment>().requireView()
        login.findViewById<EditText>(R.id.etEmail).setText(email)
        login.findViewById<EditText>(R.id.etPassowrd).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        return auth
    }

    @Test
    fun rightPasswordStoresTheTokenAndOpensMain() {
        val auth = logIn("demo@example.com", "123456")
        assertEquals(MainActivity::class.java.name, nextActivity(auth).component!!.className)
        assertNotNull(prefs.token)
        // the profile was fetched with the stored token
        assertEquals("Ayşe", prefs.user.value!!.first_name)
    }

    @Test
    fun wrongPasswordShowsInvalidEmailOrPassword() {
        val auth = logIn("demo@example.com", "wrong-password")
        val text = auth.getString(R.string.invalid_email_or_password)
        // The server's answer arrives asynchronously, so the test polls until the error text is
        // shown.
        waitUntil("the error text") { auth.shows(text) }
        assertNull(prefs.token)
        // A null next activity means the failed login started no screen.
        assertNull(shadowOf(auth).nextStartedActivity)
    }

    @Test
    fun passwordsTravelInTheBodyNotTheUrl() {
        val urls = mutableListOf<HttpUrl>()
        val koin = GlobalContext.get()
        // A network interceptor sees each request as it goes out, so the list records exactly the
        // URLs sent; proceed passes the request on unchanged.
        val client = koin.get<OkHttpClient>().newBuilder().addNetworkInterceptor { urls += it.request().url; it.proceed(it.request()) }.build()
        // Retrofit is rebuilt with only the recording client changed, so the base URL and
        // converters stay as the app's.
        val api = koin.get<Retrofit>().newBuilder().client(client).build().create(Api::class.java)
        runBlocking {
            // The login token is stored first, so the password-change call below is made as this
            // user; a wrong current password gets status "false".
            prefs.token = api.login("demo@example.com", "123456").data!!.auth
            assertEquals("false", api.updatePassword("not-the-password", "1234567").status)
        }
        // Exactly two URLs, one for each call; any retry or redirect would add an entry and fail
        // here.
        assertEquals(2, urls.size)
        // Matches any query name that contains password, so a name such as new_password is caught
        // too; the URL list is the failure message.
        assertTrue(urls.toString(), urls.none { url -> url.queryParameterNames.any { "password" in it } })
    }

    // Overlapping requests each show the progress dialog; the one hide leaves none on screen.
    @Test
    fun twoProgressShowsAreEndedByOneHide() {
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        auth.findViewById<View>(R.id.btnLogin).performClick()
        val login = auth.top<LoginFragment>()
        for ((progress, dialogs) in listOf(auth.viewModel.showProgressDialog to auth.supportFragmentManager,
                login.viewModel.showProgressDialog to login.childFragmentManager)) {
            // Two shows and then one hide; idle after each step lets the observers act before the
            // next value is set.
            progress.value = true
            idle()
            progress.value = true
            idle()
            progress.value = false
            idle()
            // Covers both the activity's dialog host and the fragment's child host, and looks for
            // the PROGRESS tag.
            assertTrue(dialogs.fragments.none { it.tag == "PROGRESS" })
        }
    }
}
