/*
 * Checks both outcomes of the Facebook button. An account token the server knows logs the user in,
 * stores the session token and the profile, and opens main. An unknown token opens registration
 * carrying that token and stores no session. The helper writes the token into shared preferences
 * before the activity is built, so the button finds it when clicked.
 */
package com.app

import android.content.Context
import android.view.View
import com.R
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.authentication.register.RegisterNameSurnameFragment
import com.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 3: the auth screen's Facebook button, with the device signed in to Facebook as [account]. */
@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest : AppTest() {
    @Before
    fun grant() = grantNotifications()

    private fun logInWithFacebook(account: String): AuthenticationActivity {
        // Where the stand-in LoginButton keeps the device's account token.
        app.getSharedPreferences("facebook_login_stand_in", Context.MODE_PRIVATE)
            .edit().putString("account_token", account).commit()
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        auth.findViewById<View>(R.id.btnLoginWithFacebook).performClick()
        return auth
    }

    @Test
    fun knownAccountLogsIn() {
        val auth = logInWithFacebook("fb-demo-token")
        assertEquals(MainActivity::class.java.name, nextActivity(auth).component!!.className)
        assertNotNull(prefs.token)
        assertEquals("Ayşe", prefs.user.value!!.first_name)
    }

    @Test
    fun unknownAccountOpensRegistrationWithItsToken() {
        val auth = logInWithFacebook("fb-new-account")
        // Registration starts at the name screen, and its params carry the Facebook token on to
        // the later steps.
        assertEquals("fb-new-account", auth.top<RegisterNameSurnameFragment>().params.facebookToken)
        // A null token shows the unknown account started no session.
        assertNull(prefs.token)
    }
}
