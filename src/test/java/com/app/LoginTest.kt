package com.app

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.view.ViewGroup
import com.R
import com.app.ui.authentication.login.LoginFragment
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.main.MainActivity
import com.app.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 2: email login from the auth screen's login button. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    @Before
    fun grant() = grantNotifications()

    private fun logIn(email: String, password: String): AuthenticationActivity {
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        auth.findViewById<View>(R.id.btnLogin).performClick()
        val login = auth.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single().requireView()
        login.findViewById<EditText>(R.id.etEmail).setText(email)
        login.findViewById<EditText>(R.id.etPassowrd).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        return auth
    }

    private val token get() = GlobalContext.get().get<AppPreferences>().token

    @Test
    fun rightPasswordStoresTheTokenAndOpensMain() {
        val auth = logIn("demo@example.com", "123456")
        assertEquals(MainActivity::class.java.name, nextActivity(auth).component!!.className)
        assertNotNull(token)
        // the profile was fetched with the stored token
        assertEquals("Ayşe", GlobalContext.get().get<AppPreferences>().user.value!!.first_name)
    }

    @Test
    fun wrongPasswordShowsInvalidEmailOrPassword() {
        val auth = logIn("demo@example.com", "wrong-password")
        val text = auth.getString(R.string.invalid_email_or_password)
        waitUntil("the error text") { shows(auth.window.decorView, text) }
        assertNull(token)
        assertNull(shadowOf(auth).nextStartedActivity)
    }
}

/** Whether a shown TextView under [view] has [text]. */
internal fun shows(view: View, text: String): Boolean = view.isShown &&
    (view is TextView && view.text.toString() == text ||
        view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

/** Granted before, so the auth screen asks for nothing and starts no permission screen. */
internal fun grantNotifications() =
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
