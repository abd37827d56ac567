package com.app

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import java.net.URL
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.fail
import org.junit.BeforeClass
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppFragNavActivity
import com.app.ui.main.MainActivity
import com.app.utils.AppPreferences
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Runs each test against the stand-in API server on the address the build names. */
abstract class AppTest {
    companion object {
        lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // Only the port of BASE_URL is used; the server listens there so the app's requests
            // reach it.
            server = ApiServer.start(URL(BuildConfig.BASE_URL).port)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = GlobalContext.get().get<AppPreferences>()
    val repository get() = GlobalContext.get().get<AuthenticationRepository>()

    /**
     * Material's SnackbarManager outlives a test: a snackbar left showing by the test before would
     * queue this test's first one behind it, where the manager holds it only weakly until shown,
     * so a GC could drop it.
     */
    @Before
    fun newSnackbarManager() {
        // Clearing the static instance makes the next snackbar create a fresh manager.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    // CoreApp starts Koin for each test's application.
    @After
    fun stopDi() {
        // Without this, the next test's CoreApp would find Koin already started and fail.
        stopKoin()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and the network threads run until [done] holds. */
    fun waitUntil(what: String, done: () -> Boolean) {
        // The limit is 15 s of real time. Each round idles the looper and then sleeps 10 ms so the
        // network threads can answer.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            idle()
            Thread.sleep(10)
        }
    }

    /** The next activity [from] starts, once it has started one. */
    fun nextActivity(from: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept at the first hit.
        waitUntil("an activity to start") { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Logs the seed account in through the app's own repository and stores its token, as login does. */
    fun signIn(email: String = "demo@example.com", password: String = "123456") = runBlocking {
        // The !! fails the test when login gives no response.
        prefs.token = repository.login(email, password)!!.auth
        // The profile is fetched after the token is stored, as in the app's login.
        repository.fetchUser()
    }

    /** Signs [email] in and opens MainActivity. */
    fun openMain(email: String = "demo@example.com"): MainActivity {
        signIn(email)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Granted before, so the auth screen asks for nothing and starts no permission screen. */
    fun grantNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    fun <T : Activity> launch(intent: Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    /** The top screen of the current FragNav stack, once it is an [F] with its view. */
    inline fun <reified F : Fragment> AppFragNavActivity<*>.top(): F {
        // The check waits for the view as well, since tests look into it right away.
        waitUntil(F::class.java.simpleName) { (getFragNav().currentStack?.last() as? F)?.view != null }
        return getFragNav().currentStack!!.last() as F
    }

    /** The texts of the TextViews under this view, hidden ones left out. */
    fun View.texts(): List<String> = when {
        // A hidden group hides its children too, so they are not visited.
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Whether a shown TextView of the activity's window has [text]. */
    fun Activity.shows(text: String) = text in window.decorView.texts()

    /** Row [i] as this adapter builds and binds it in [parent], whether or not a list shows it. */
    @Suppress("UNCHECKED_CAST")
    fun RecyclerView.Adapter<*>.row(parent: ViewGroup, i: Int): View {
        val a = this as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Building and binding without attaching lets a test read rows the list has not laid out.
        return a.createViewHolder(parent, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView
    }

    /** Chooses [item] in the list dialog shown last. */
    fun pickItem(item: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)

    /** Sets the date picker shown last to [year], [month] (from 0) and [day], and confirms it. */
    fun pickDate(year: Int, month: Int, day: Int) = (ShadowAlertDialog.getLatestAlertDialog() as DatePickerDialog).run {
        updateDate(year, month, day)
        // The positive button delivers the date as the user's tap would.
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
