package com.app

import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.main.MainActivity
import com.app.ui.splash.SplashActivity
import com.app.utils.AppPreferences
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
        assertEquals("Ayşe", GlobalContext.get().get<AppPreferences>().user.value!!.first_name)
    }
}
