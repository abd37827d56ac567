package com.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import apistub.ApiServer
import java.net.URL
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.BeforeClass
import com.app.repositories.AuthenticationRepository
import com.app.utils.AppPreferences
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs each test against the stand-in API server on the address the build names. */
abstract class AppTest {
    companion object {
        lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiServer.start(URL(BuildConfig.BASE_URL).port)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    // CoreApp starts Koin for each test's application.
    @After
    fun stopDi() {
        stopKoin()
    }

    /** Lets the main looper and the network threads run until [done] holds. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next activity [from] starts, once it has started one. */
    fun nextActivity(from: Activity): Intent {
        var next: Intent? = null
        waitUntil("an activity to start") { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Logs the seed account in through the app's own repository and stores its token, as login does. */
    fun signIn(email: String = "demo@example.com", password: String = "123456") = runBlocking {
        val koin = GlobalContext.get()
        koin.get<AppPreferences>().token = koin.get<AuthenticationRepository>().login(email, password)!!.auth
        koin.get<AuthenticationRepository>().fetchUser()
    }

    fun <T : Activity> launch(intent: Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()
}
