/*
 * Drives the account screens in Robolectric as a user would, typing into views and pressing only
 * enabled controls, against the API stub that AppTest starts. The registration and reset flows
 * each start from a fresh AuthenticationActivity. The password-change tests start from
 * MainActivity with an account already signed in. SMS codes are read back with server.lastCode,
 * and a wrong code derived from the sent one is tried first to check the refusal. waitUntil lets
 * network replies and posted work finish between steps.
 */
package com.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.R
import com.app.ui.authentication.intro.AuthIntroFragment
import com.app.ui.authentication.login.LoginFragment
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.authentication.register.RegisterEmailFragment
import com.app.ui.authentication.register.RegisterGenderFragment
import com.app.ui.authentication.register.RegisterNameSurnameFragment
import com.app.ui.authentication.sms.SMSCodeFragment
import com.app.ui.authentication.sms.SMSInputFragment
import com.app.ui.authentication.sms.SMSIntroFragment
import com.app.ui.forgotpassword.ForgotPasswordCodeFragment
import com.app.ui.forgotpassword.ForgotPasswordFragment
import com.app.ui.forgotpassword.NewPasswordFragment
import com.app.ui.main.MainActivity
import com.app.ui.main.profile.changepass.ChangePassFragment
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Registration (job 4), forgot password (job 5) and change password (job 12), driven through their screens. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    /**
     * Resets the JVM default zone, because one test changes it and the setting would otherwise
     * carry into later tests.
     */
    @After
    fun systemZone() = TimeZone.setDefault(null)

    @Test
    fun registrationConfirmsThePhoneAndOpensMain() {
        val a = registerUpToCode("elif@example.com", "905559990011")
        val code = a.top<SMSCodeFragment>()
        val sent = server.lastCode("905559990011")
        // The wrong code is the sent one plus one, wrapped to six digits, so it can never equal
        // the sent code; 123456 gives 123457 and 999999 gives 000000.
        code.type(R.id.etPhoneNumber, "%06d".format((sent.toInt() + 1) % 1_000_000))
        code.press(R.id.btnVerify)
        waitUntil("the wrong-code text") { a.shows(a.getString(R.string.sms_code_wrong)) }
        code.type(R.id.etPhoneNumber, sent)
        code.press(R.id.btnVerify)
        // Success shows as MainActivity being started, after which the stored token and the cached
        // user must match the registration.
        started(a, MainActivity::class.java)
        assertTrue(prefs.token!!.isNotEmpty())
        assertEquals("elif@example.com", prefs.user.value!!.email)
    }

    // In a zone half an hour off the hour, as India's, the countdown still reads 02:00.
    @Test
    fun codeCountdownLocksResendForTwoMinutes() {
        // Set before the activity is built, so the code screen formats its countdown in this zone
        // from the first tick.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        val a = registerUpToCode("can@example.com", "905559990022")
        val resend = a.top<SMSCodeFragment>().requireView().findViewById<Button>(R.id.btnCountDown)
        // the first tick may come a few milliseconds after the start, so a second's slack
        fun secondsLeft() = resend.text.split(":").let { it[0].toInt() * 60 + it[1].toInt() }
        // secondsLeft reads "mm:ss", so "01:59" gives 119, and the button must stay disabled while
        // counting.
        assertTrue(secondsLeft() in 119..120 && !resend.isEnabled)
        // Advances the main looper's clock, so the posted ticks run without real waiting; 120 less
        // 30 leaves 89 or 90.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(secondsLeft() in 89..90 && !resend.isEnabled)
        // The remaining 90 seconds end the countdown, which brings back the resend label with the
        // button enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90))
        assertEquals(a.getString(R.string.resend_sms) to true, resend.text.toString() to resend.isEnabled)
        resend.performClick()
        // A resend must lock the button again with a fresh "mm:ss" near two minutes; the contains
        // check keeps secondsLeft from parsing the resend label.
        waitUntil("a new code and a new countdown") { !resend.isEnabled && resend.text.contains(":") && secondsLeft() >= 119 }
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        val a = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        // Reaches the reset the way a user does, through the intro, then the login and its link.
        a.top<AuthIntroFragment>().press(R.id.btnLogin)
        a.top<LoginFragment>().press(R.id.txForgotPassword)
        // A digits-only entry is taken as a phone, so the code goes out by SMS.
        a.top<ForgotPasswordFragment>().run { type(R.id.etEmail, "905552223344"); press(R.id.btnLogin) }
        waitUntil("the code-sent text") { a.shows(a.getString(R.string.reset_pass_success_phone)) }
        // Runs two seconds of posted work so the screen moves on to the code step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val code = a.top<ForgotPasswordCodeFragment>()
        code.type(R.id.etEmail, "%06d".format((server.lastCode("905552223344").toInt() + 1) % 1_000_000))
        code.press(R.id.btnLogin)
        // Matched as literal text rather than as a string resource.
        waitUntil("the wrong-code text") { a.shows("The code is wrong") }
        code.type(R.id.etEmail, server.lastCode("905552223344"))
        code.press(R.id.btnLogin)
        a.top<NewPasswordFragment>().run { type(R.id.etEmail, "yeni1234"); press(R.id.btnLogin) }
        waitUntil("the success text") { a.shows(a.getString(R.string.change_password_success)) }
        // One second of posted work returns the flow to the login before it is looked up on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Signing in with the new password for the account behind that phone shows the reset
        // reached the stub.
        a.top<LoginFragment>().run {
            type(R.id.etEmail, "mehmet@example.com"); type(R.id.etPassowrd, "yeni1234"); press(R.id.btnLogin)
        }
        started(a, MainActivity::class.java)
    }

    @Test
    fun forgotPasswordTakesAnEmailOrDigitsOnly() {
        val a = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        // Opens the screen through the router, skipping the intro and login.
        a.router.navigateToForgotPassword()
        val f = a.top<ForgotPasswordFragment>()
        // A leading + makes the entry neither an email nor all digits, so the error_email text is
        // shown.
        f.type(R.id.etEmail, "+905552223344"); f.press(R.id.btnLogin)
        waitUntil("the invalid-input text") { a.shows(a.getString(R.string.error_email)) }
        f.type(R.id.etEmail, "demo@example.com"); f.press(R.id.btnLogin)
        waitUntil("the mail text") { a.shows(a.getString(R.string.reset_pass_success)) }
    }

    @Test
    fun passwordChangeShowsErrorsLiveAfterAFailedSubmitThenSaves() {
        val (a, f) = changePassword("zeynep@example.com")
        val current = f.requireView().findViewById<TextInputLayout>(R.id.lytPassword)
        val next = f.requireView().findViewById<TextInputLayout>(R.id.lytNewPassword)
        val invalid = a.getString(R.string.invalid_password)
        f.type(R.id.etPassowrd, "123"); f.type(R.id.etNewPassword, "yeni")
        // No error shows before the first submit, even for short input.
        assertEquals(null to null, current.error to next.error)
        f.press(R.id.btnSubmit)
        // Both "123" and "yeni" are refused with the same invalid_password text.
        waitUntil("both errors") { current.error?.toString() == invalid && next.error?.toString() == invalid }
        // After the failed submit each field revalidates as it changes, so fixing one clears only
        // its own error.
        f.type(R.id.etPassowrd, "123456")
        assertEquals(null to invalid, current.error to next.error?.toString())
        f.type(R.id.etNewPassword, "yeni123")
        assertNull(next.error)
        f.press(R.id.btnSubmit)
        waitUntil("the saved text") { ShadowToast.getTextOfLatestToast() == a.getString(R.string.password_changed) }
        // On success the change screen is gone from the current stack.
        assertTrue(a.getFragNav().currentStack!!.none { it is ChangePassFragment })
        // signIn throws if the stub refuses the new password, since it asserts a non-null login
        // answer.
        signIn("zeynep@example.com", "yeni123")
    }

    @Test
    fun wrongCurrentPasswordShowsTheServersText() {
        val (a, f) = changePassword("demo@example.com")
        // 999999 is not the seed account's password (123456), so the stub refuses the change.
        f.type(R.id.etPassowrd, "999999"); f.type(R.id.etNewPassword, "yeni123")
        f.press(R.id.btnSubmit)
        waitUntil("the refusal") { a.shows("The current password is wrong") }
        // A refused change keeps the screen on top.
        assertTrue(a.getFragNav().currentStack!!.last() is ChangePassFragment)
    }

    /** Fills the registration screens as a user does, up to the SMS code screen. */
    private fun registerUpToCode(email: String, phone: String): AuthenticationActivity {
        val a = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        a.top<AuthIntroFragment>().press(R.id.btnRegister)
        val name = a.top<RegisterNameSurnameFragment>()
        name.type(R.id.etName, "Elif"); name.type(R.id.etSurname, "Kaya")
        // Waits for the cities from the stub before their list is opened.
        waitUntil("the cities") { name.viewModel.cities.value!!.isNotEmpty() }
        // Picks the second city, then the first county listed for it.
        name.press(R.id.btnCities); pickItem(1)
        name.press(R.id.btnCounties); pickItem(0)
        name.press(R.id.btnNext)
        val gender = a.top<RegisterGenderFragment>()
        gender.press(R.id.btnGender); pickItem(1)
        gender.press(R.id.btnBirthDate)
        // The month counts from 0, so 4 is the fifth month.
        pickDate(1990, 4, 17)
        // Lets the dialog's callback run so the picked date reaches the screen before Next.
        idle()
        gender.press(R.id.btnNext)
        a.top<RegisterEmailFragment>().run { type(R.id.etEmail, email); type(R.id.etPassword, "sifre12"); press(R.id.btnNext) }
        a.top<SMSIntroFragment>().press(R.id.btnNext)
        a.top<SMSInputFragment>().run { type(R.id.etPhoneNumber, phone); press(R.id.btnVerify) }
        // Returns only once the code screen is on top with its view.
        a.top<SMSCodeFragment>()
        return a
    }

    private fun changePassword(email: String): Pair<MainActivity, ChangePassFragment> {
        // Signs in as email, and that account's router then pushes the change screen.
        val a = openMain(email)
        a.router.navigateToChangePassword()
        return a to a.top()
    }

    /**
     * setText fires the text watchers, so bound LiveData updates as it would with typing.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    /** Clicks a control the user can click: it must be enabled. */
    private fun Fragment.press(id: Int) {
        val view = requireView().findViewById<View>(id)
        // A disabled control fails the test with its resource name instead of being clicked
        // anyway.
        assertTrue("${resources.getResourceEntryName(id)} enabled", view.isEnabled)
        view.performClick()
        // Idles so the work posted by the click runs before the next step.
        idle()
    }

    /**
     * Drains the intents started so far and passes when one targets type; intents that don't match
     * are consumed, so each retry checks only newer ones.
     */
    private fun started(from: Activity, type: Class<*>) = waitUntil(type.simpleName) {
        generateSequence { shadowOf(from).nextStartedActivity }.any { it.component?.className == type.name }
    }
}
