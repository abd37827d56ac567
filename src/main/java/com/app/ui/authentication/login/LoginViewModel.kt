/*
 * Holds the login form and runs sign-in: email and password LiveData feed derived validity flags,
 * and login() sends the credentials to AuthenticationRepository, saves the returned auth token to
 * preferences, fetches the user, then tells the router login finished.
 */
package com.app.ui.authentication.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.network.ValidatePhoneResponse
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel
import com.core.utils.liveDataLogicAND
import com.core.utils.map
import kotlinx.coroutines.launch
import com.R

class LoginViewModel(application: Application,
                     private val authenticationRepository: AuthenticationRepository) : AppViewModel(null, application) {

    val email = MutableLiveData<String>("")
    val password = MutableLiveData<String>("")

    val isEmailValid = email.map {
        it.count() > 5
    }

    val isPasswordValid = password.map {
        it.count() > 1
    }

    val isFormValid = liveDataLogicAND(isEmailValid, isPasswordValid)

    /**
     * Any exception in these steps skips the router call and shows the generic invalid-credentials
     * message; the progress flag is cleared afterwards on either path.
     */
    fun login() = viewModelScope.launch {
        showProgressDialog.value = true
        try {
            val response = authenticationRepository.login(email.value!!, password.value!!)
            saveUserData(response!!)
            authenticationRepository.fetchUser()
            router?.onLoginCompleted()
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            showError?.invoke(context.getString(R.string.invalid_email_or_password))
        }
        showProgressDialog.value = false
    }

    private fun saveUserData(response: ValidatePhoneResponse) {
        appPreferences.token = response.auth
    }

}
