/*
 * Tests the profile tab and the settings screen. The two top-level helpers are shared by both
 * classes: profileTab signs in, opens main and switches to the profile tab, and menu fires a
 * toolbar item. ProfileTest checks the user and referrer rows and the menu's two items.
 * SettingsTest clicks rows by their Settings enum ordinal, so the enum order must match the list
 * order. It checks each row's screen, logout with both dialog answers, and account deletion.
 */
package com.app

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.app.ui.EditProfileActivity
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.intro.IntroActivity
import com.app.ui.main.MainActivity
import com.app.ui.main.Settings
import com.app.ui.main.SettingsFragment
import com.app.ui.main.profile.ProfileFragment
import com.app.ui.main.profile.changepass.ChangePassFragment
import com.app.ui.screens.webview.WebViewActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.teldetro.desk360.Desk360Activity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Signs [email] in, opens MainActivity and its profile tab. */
private fun AppTest.profileTab(email: String = "demo@example.com"): MainActivity {
    val main = openMain(email)
    main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menuItemProfle
    // The result is not used; the call only requires the profile fragment to be found before main
    // is returned.
    main.top<ProfileFragment>()
    return main
}

/** Runs the profile tab's toolbar menu item [id]. */
private fun AppTest.menu(main: MainActivity, id: Int) =
    main.top<ProfileFragment>().requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {
    @Test
    fun showsTheUserAndReferrersAndItsMenuOpensHelpAndSettings() {
        val main = profileTab()
        val view = main.top<ProfileFragment>().requireView()
        assertEquals("Ayşe Yılmaz", view.findViewById<TextView>(R.id.txName).text.toString())
        assertEquals("demo@example.com", view.findViewById<TextView>(R.id.txEmail).text.toString())
        val rows = view.findViewById<RecyclerView>(R.id.rclRefs)
        // The referrer rows arrive asynchronously; exactly two are expected.
        waitUntil("the referrer rows") { rows.childCount == 2 }
        assertEquals(
            listOf("Mehmet Demir: 10 points earned for you", "Zeynep Kaya: 5 points earned for you"),
            (0..1).map { rows.getChildAt(it).findViewById<TextView>(R.id.txTitle).text.toString() }
        )

        menu(main, R.id.menuItemHelp)
        assertEquals(IntroActivity::class.java.name, nextActivity(main).component!!.className)
        menu(main, R.id.menuItemSettings)
        // Settings opens as a fragment inside main, not as a new activity.
        main.top<SettingsFragment>()
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    private lateinit var main: MainActivity

    private fun openSettings(email: String = "demo@example.com") {
        main = profileTab(email)
        menu(main, R.id.menuItemSettings)
        main.top<SettingsFragment>()
    }

    private fun click(row: Settings) {
        val rows = main.top<SettingsFragment>().requireView().findViewById<RecyclerView>(R.id.rclSettings)
        // Only positions that have been laid out have view holders, so the list scrolls to the row
        // before looking it up; the enum ordinal is used as the adapter position.
        rows.scrollToPosition(row.ordinal)
        waitUntil("the $row row") { rows.findViewHolderForAdapterPosition(row.ordinal) != null }
        rows.findViewHolderForAdapterPosition(row.ordinal)!!.itemView.performClick()
    }

    private fun next(row: Settings): Intent {
        click(row)
        return nextActivity(main)
    }

    private fun confirm(row: Settings, button: Int) {
        click(row)
        // Takes the dialog the row click just showed and presses the button given as a
        // DialogInterface constant.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    }

    @Test
    fun eachRowOpensItsScreen() {
        openSettings()
        assertEquals(EditProfileActivity::class.java.name, next(Settings.EDIT_PROFILE).component!!.className)
        next(Settings.RATE_US).let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // The store URI is built from the app's own package name.
            assertEquals("market://details?id=${main.packageName}", it.dataString)
        }
        for ((row, url) in listOf(Settings.TERMS to prefs.terms_conditions_url, Settings.KVKK to prefs.kvkk_url)) {
            val web = next(row)
            assertEquals(WebViewActivity::class.java.name, web.component!!.className)
            // The page URL comes from the serialized Params under KEY_PARAMS and must match the
            // URL stored in prefs.
            assertEquals(url, (web.getSerializableExtra("KEY_PARAMS") as WebViewActivity.Params).url)
        }
        assertEquals(Desk360Activity::class.java.name, next(Settings.CONTACT_US).component!!.className)
        // Change password opens a fragment inside main rather than an activity, so it uses click
        // and not next.
        click(Settings.CHANGE_PASSWORD)
        main.top<ChangePassFragment>()
    }

    @Test
    fun logOutIsConfirmedThenEndsTheSession() {
        openSettings()
        val token = prefs.token
        confirm(Settings.LOG_OUT, DialogInterface.BUTTON_NEGATIVE)
        idle()
        // The negative answer starts no screen and leaves the stored token as it was.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(token, prefs.token)

        confirm(Settings.LOG_OUT, DialogInterface.BUTTON_POSITIVE)
        val auth = nextActivity(main)
        assertEquals(AuthenticationActivity::class.java.name, auth.component!!.className)
        // in a new task, since only then does the old task's back stack go
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with both flags ignores any other flags, but requires both of these to be set.
        assertEquals(newTask, auth.flags and newTask)
        assertNull(prefs.token)
        // the server has ended the old session too
        prefs.token = token
        assertTrue(runCatching { runBlocking { repository.getUser() } }.isFailure)
    }

    @Test
    fun deletedAccountCanNoLongerLogIn() {
        // Uses a second seed account, so the deletion does not touch the demo account that the
        // other tests log into.
        openSettings("zeynep@example.com")
        confirm(Settings.DELETE_ACCOUNT, DialogInterface.BUTTON_POSITIVE)
        assertEquals(AuthenticationActivity::class.java.name, nextActivity(main).component!!.className)
        assertNull(prefs.token)
        // Logging in with the deleted account's credentials must throw.
        assertNotNull(runCatching { runBlocking { repository.login("zeynep@example.com", "123456") } }.exceptionOrNull())
    }
}
