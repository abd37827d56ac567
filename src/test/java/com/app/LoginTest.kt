package com.app

import android.view.View
import android.widget.EditText
import com.R
import com.app.ui.authentication.login.LoginFragment
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
        waitUntil("the error text") { auth.shows(text) }
        assertNull(prefs.token)
        assertNull(shadowOf(auth).nextStartedActivity)
    }
}
