/*
 * Checks the entered reset code with the server and, on success, routes to the new-password
 * screen. submit runs inside launchSafe, keeps the progress flag set during the repository call,
 * and either navigates or reports through showError.
 */
package com.app.ui.forgotpassword

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.R
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel

class ForgotPasswordCodeViewModel(application: Application,
                                  extras: Bundle,
                                  val authenticationRepository: AuthenticationRepository
) : AppViewModel(extras, application) {
    /**
     * Lazy, so the bundle is first read inside submit; a missing entry makes the cast throw there,
     * and the catch handles it.
     */
    val params: ForgotPasswordCodeFragment.Params by lazy { state?.getSerializable("KEY_PARAMS") as ForgotPasswordCodeFragment.Params }
    val code = MutableLiveData("")


    fun submit() {
        launchSafe {
            try {
                showProgressDialog.value = true
                // A null code is sent as an empty string.
                val response = authenticationRepository.checkCode(code.value ?: "", params.data)
                if (response.status == "true")
                    // A null data from checkCode throws here and ends in the catch block.
                    router?.openNewPasswordFragment(code.value ?: "", response.data!!.data)
                else response.messages?.let { showError?.invoke(it) }
                showProgressDialog.value = false
            } catch (ex: Exception) {
                // Any exception shows the same message and clears the progress flag.
                showError?.invoke(context.getString(R.string.error_sms))
                showProgressDialog.value = false
            }
        }
    }
}
