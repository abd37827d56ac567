package com.app

import android.content.Context
import android.view.View
import com.R
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.authentication.register.RegisterNameSurnameFragment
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

/** Job 3: the auth screen's Facebook button, with the device signed in to Facebook as [account]. */
@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest : AppTest() {
    @Before
    fun grant() = grantNotifications()

    private fun logInWithFacebook(account: String): AuthenticationActivity {
        // Where the stand-in LoginButton keeps the device's account token.
        RuntimeEnvironment.getApplication().getSharedPreferences("facebook_login_stand_in", Context.MODE_PRIVATE)
            .edit().putString("account_token", account).commit()
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        auth.findViewById<View>(R.id.btnLoginWithFacebook).performClick()
        return auth
    }

    private val token get() = GlobalContext.get().get<AppPreferences>().token

    @Test
    fun knownAccountLogsIn() {
        val auth = logInWithFacebook("fb-demo-token")
        assertEquals(MainActivity::class.java.name, nextActivity(auth).component!!.className)
        assertNotNull(token)
        assertEquals("Ayşe", GlobalContext.get().get<AppPreferences>().user.value!!.first_name)
    }

    @Test
    fun unknownAccountOpensRegistrationWithItsToken() {
        val auth = logInWithFacebook("fb-new-account")
        var register: RegisterNameSurnameFragment? = null
        waitUntil("the registration screen") {
            register = auth.supportFragmentManager.fragments.filterIsInstance<RegisterNameSurnameFragment>().firstOrNull()
            register != null
        }
        assertEquals("fb-new-account", register!!.params.facebookToken)
        assertNull(token)
    }
}
