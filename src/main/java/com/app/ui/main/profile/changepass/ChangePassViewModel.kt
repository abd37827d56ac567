/*
 * Keeps the two password inputs and requires at least six characters for each. On submit it either
 * turns on live error display, or asks the repository to change the password and then closes the
 * screen. A progress dialog is shown for the whole submit.
 */
package com.app.ui.main.profile.changepass

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.R
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel
import com.core.utils.forceRefresh
import com.core.utils.map
import kotlinx.coroutines.launch

class ChangePassViewModel(application: Application, val authenticationRepository: AuthenticationRepository) : AppViewModel(application = application) {

    var isLiveValidationOn = false

    val currentPassword = MutableLiveData("")
    val newPassword = MutableLiveData("")

    val isCurrentPasswordValid = currentPassword.map { it.length >= 6 }
    val isNewPasswordValid = newPassword.map { it.length >= 6 }

    fun submit() = viewModelScope.launch {
        showProgressDialog.value = true
        // With current "abc12" (5 characters) the form is invalid, so no request is sent and
        // errors start showing.
        if(!isFormValid()) {
            isLiveValidationOn = true
            // re-emit the inputs so the observers show the validation errors
            currentPassword.forceRefresh()
            newPassword.forceRefresh()
        }else {
            try {
                authenticationRepository.changePassword(currentPassword.value!!, newPassword.value!!)
                Toast.makeText(context, R.string.password_changed, Toast.LENGTH_LONG).show()
                router?.pop()
            }catch (ex: Exception) {
                // Errors that carry no message are not shown.
                ex.message?.let { showError?.invoke(it) }
            }
        }
        showProgressDialog.value = false
    }

    /**
     * A validity value that is still null counts as invalid.
     */
    fun isFormValid() = isCurrentPasswordValid.value == true && isNewPasswordValid.value == true

}
