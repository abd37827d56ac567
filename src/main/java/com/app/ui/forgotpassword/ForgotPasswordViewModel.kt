/*
 * Requests a reset code for an email or phone number and then opens the code screen with the
 * returned data. submit validates first, sets the progress flag around the repository call, and
 * then either shows a success text, waits and routes, or shows the server's message.
 */
package com.app.ui.forgotpassword

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.R
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel
import kotlinx.coroutines.delay

class ForgotPasswordViewModel(
        application: Application,
        val authenticationRepository: AuthenticationRepository
) : AppViewModel(null, application) {

    val email = MutableLiveData("")

    fun submit() {
        launchSafe {
            // A null email ends submit with no message.
            val mail = email.value ?: return@launchSafe
            if (!isFormValid()) {
                showProgressDialog.value = false
                showError?.invoke(context.getString(R.string.error_email))
                return@launchSafe
            }
            showProgressDialog.value = true
            val response = authenticationRepository.forgotPassword(mail)
            showProgressDialog.value = false
            if (response.status == "true") {
                showSuccessMessage(mail)
                // Navigation happens 2 seconds after the success text is shown.
                delay(2000L)
                router?.openCodeFragment(response.data!!.data)
            } else showError?.invoke(response.messages ?: "")
        }
    }

    /**
     * The success text also goes through showError. The same '@' test as isFormValid picks the
     * email or the phone wording.
     */
    private fun showSuccessMessage(mail: String) {
        if (mail.contains("@")) showError?.invoke(context.getString(R.string.reset_pass_success))
        else showError?.invoke(context.getString(R.string.reset_pass_success_phone))
    }

    /**
     * Input containing '@' must match the email pattern, all-digit input must match the phone
     * pattern, and anything else fails. For example, "+1555" is rejected because '+' is not a
     * digit.
     */
    private fun isFormValid(): Boolean {
        val text = email.value ?: return false
        return if (text.contains("@"))
            Patterns.EMAIL_ADDRESS.matcher(text).matches()
        else if (text.isNumber()) Patterns.PHONE.matcher(text).matches()
        else false
    }
}
