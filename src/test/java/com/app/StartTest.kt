/*
 * Checks where the app goes at start by building each screen with Robolectric and reading the
 * intent it starts next. A fresh install goes from the splash to authentication, and a stored
 * sign-in goes to main once the profile is loaded. The authentication screen opens the intro only
 * after 300 ms on the main looper, and the intro's login button leads on to the second intro
 * screen.
 */
package com.app

import android.os.Looper
import android.view.View
import com.R
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.intro.IntroActivity
import com.app.ui.intro.IntroNextActivity
import com.app.ui.main.MainActivity
import com.app.ui.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun newInstallGoesToAuthentication() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(AuthenticationActivity::class.java.name, nextActivity(splash).component!!.className)
    }

    @Test
    fun storedTokenGoesToMainAfterTheProfile() {
        signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextActivity(splash).component!!.className)
        // Ayşe is the first name of the user that signIn() signs in by default, so this shows the
        // splash fetched and stored the profile on its way to main.
        assertEquals("Ayşe", prefs.user.value!!.first_name)
    }

    @Test
    fun authScreenOpensTheIntroScreensAfter300Ms() {
        grantNotifications()
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        assertNull(shadowOf(auth).nextStartedActivity)
        // idleFor runs only the main-looper tasks due within 300 ms, so a longer delay before the
        // intro would leave nextStartedActivity null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val intro = launch(shadowOf(auth).nextStartedActivity, IntroActivity::class.java)
        intro.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(IntroNextActivity::class.java.name, nextActivity(intro).component!!.className)
    }
}
