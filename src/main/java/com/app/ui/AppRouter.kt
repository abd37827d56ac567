package com.app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.app.network.Parameter
import com.app.network.PaymentMethod
import com.app.network.UserPaymentMethod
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
import com.app.ui.intro.IntroActivity
import com.app.ui.main.MainActivity
import com.app.ui.main.SettingsFragment
import com.app.ui.main.loyalty.AddPaymentMethodFragment
import com.app.ui.main.loyalty.RequestMoneyFragment
import com.app.ui.main.loyalty.UserPaymentMethodsFragment
import com.app.ui.main.profile.changepass.ChangePassFragment
import com.app.ui.screens.webview.WebViewActivity
import com.core.ui.BaseRouter
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.ncapdevi.fragnav.FragNavController
import com.teldetro.desk360.Desk360

/**
 * The app's navigation. Fragments are pushed onto the current FragNav stack, so screens hosted by
 * a plain AppActivity (no controller) can only open activities and intents.
 */
class AppRouter(
    fragNavController: FragNavController? = null,
    private val activity: Activity
) : BaseRouter(fragNavController, activity) {

    // Authentication

    fun navigateToLoginFragment() {
        pushFragment(LoginFragment.newInstance())
    }

    fun navigateToForgotPassword() {
        pushFragment(ForgotPasswordFragment())
    }

    /**
     * The screen casts its params, so a plain registration passes the empty Params.
     */
    fun navigateToRegisterNameFragment(
        params: RegisterNameSurnameFragment.Params = RegisterNameSurnameFragment.Params()
    ) {
        pushFragment(RegisterNameSurnameFragment.newInstance(), params = params)
    }

    fun navigateToRegisterGenderFragment() {
        pushFragment(RegisterGenderFragment.newInstance())
    }

    fun navigateToRegisterEmailFragment() {
        pushFragment(RegisterEmailFragment.newInstance())
    }

    fun navigateToSMSIntroFragment() {
        pushFragment(SMSIntroFragment.newInstance())
    }

    fun navigateToSMSInputFragment() {
        pushFragment(SMSInputFragment.newInstance())
    }

    fun navigateToSMSCodeFragment() {
        pushFragment(SMSCodeFragment.newInstance())
    }

    // The reset steps replace each other, so the new password screen pops back to the login.
    fun openCodeFragment(data: String) {
        replaceFragment(ForgotPasswordCodeFragment(), params = ForgotPasswordCodeFragment.Params(data))
    }

    fun openNewPasswordFragment(code: String, data: String) {
        replaceFragment(NewPasswordFragment(), params = NewPasswordFragment.Params(code, data))
    }

    /**
     * A new task, so back does not return to the screens before the login.
     */
    fun launchMainActivity() {
        launchActivityNewTask(MainActivity::class.java)
    }

    fun onLoginCompleted() {
        launchMainActivity()
    }

    fun launchAuthenticationActivity() {
        // This is the same new-task launch as for main, so back cannot return to the screens left
        // behind.
        launchActivityNewTask(AuthenticationActivity::class.java)
    }

    // Main tabs

    fun navigateToSettings() {
        pushFragment(SettingsFragment())
    }

    fun navigateToChangePassword() {
        pushFragment(ChangePassFragment())
    }

    fun navigateToEditProfile() {
        launchActivity(EditProfileActivity::class.java)
    }

    // The app's help is its intro screens.
    fun navigateToHelp() {
        launchActivity(IntroActivity::class.java)
    }

    fun navigateToUserPaymentMethods(paymentMethod: PaymentMethod) {
        pushFragment(
            UserPaymentMethodsFragment(),
            params = UserPaymentMethodsFragment.Params(paymentMethod)
        )
    }

    fun navigateToRequestMoney(userPaymentMethod: UserPaymentMethod) {
        // UserPaymentMethod and its values are Serializable so they can be held in these Params.
        pushFragment(
            RequestMoneyFragment(),
            params = RequestMoneyFragment.Params(userPaymentMethod)
        )
    }

    /**
     * The screen adds a field to the list, so it gets its own copy.
     */
    fun navigateToAddPaymentMethod(id: String, parameters: List<Parameter>) {
        pushFragment(
            AddPaymentMethodFragment(),
            params = AddPaymentMethodFragment.Params(id, ArrayList(parameters))
        )
    }

    fun launchWebViewActivity(url: String, title: String) {
        // Params take the title first and then the url, the reverse of this method's arguments.
        launchActivity(WebViewActivity::class.java, WebViewActivity.Params(title, url))
    }

    fun launchDesk360(context: Context) {
        // Support opens through Desk360 with the context it is given, not through this router's
        // activity or FragNav stack.
        Desk360.start(context)
    }

    // Intents

    fun launchShareTextIntent(text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // A null title leaves the chooser's title to the system, and the chooser is shown even
        // when only one app can answer.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Opens the store app on this app's page, or the web page when no store app answers. The new
     * task flag lets the caller pass the application context.
     */
    fun navigateToPlayStore(context: Context) {
        val appId = context.packageName
        try {
            // Only an installed store app answers the market scheme; without one this start throws
            // ActivityNotFoundException.
            context.startActivity(storeIntent("market://details?id=$appId"))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                storeIntent("https://play.google.com/store/apps/details?id=$appId")
            )
        }
    }

    /**
     * Both store attempts share this intent and differ only in the URL.
     */
    private fun storeIntent(url: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * The picked image comes back to the activity's onActivityResult as a file Uri;
     * AppFragNavActivity forwards it to its fragments.
     */
    fun launchImagePicker(requestCode: Int = IMAGE_PICKER_REQUEST_CODE, provider: ImageProvider) {
        // The request code must be the one the receiving onActivityResult checks; by default it is
        // IMAGE_PICKER_REQUEST_CODE.
        ImagePicker.start(activity, requestCode, provider)
    }

    companion object {
        /**
         * A request code passed instead of this one must not clash with other request codes of the
         * same activity.
         */
        const val IMAGE_PICKER_REQUEST_CODE = 100
    }
}
