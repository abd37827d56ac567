/*
 * Holds the new-password screen state and submits it: the password field feeds a length check, and
 * submit sends the stored code, data and password to the repository, then shows a success message
 * and leaves the screen a second later.
 */
package com.app.ui.forgotpassword

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.R
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel
import com.core.utils.map

import kotlinx.coroutines.delay

class NewPasswordViewModel(
    application: Application, state: Bundle, val repository: AuthenticationRepository
) : AppViewModel(state, application) {

    /**
     * Read from the state bundle on first access; the non-null cast fails if KEY_PARAMS is absent.
     */
    val params by lazy { this.state?.getSerializable("KEY_PARAMS") as NewPasswordFragment.Params }
    val password = MutableLiveData("")
    /**
     * True once the text has 6 or more characters: "abc12" gives false, "abc123" true.
     */
    val isPasswordValid: LiveData<Boolean> = password.map { it.length >= 6 }

    fun submit() {
        launchSafe {
            showProgressDialog.value = true
            // If this call throws, the success message, progress hiding and pop below are skipped.
            repository.newPassword(params.code, params.data, password.value ?: "")
            showError?.invoke(context.getString(R.string.change_password_success))
            showProgressDialog.value = false
            delay(1000)
            router?.pop()
        }
    }

}
