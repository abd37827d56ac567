/*
 * Turns a Facebook login result into an app session. The access token goes to api.facebookLogin,
 * and the reply decides between starting registration and saving the returned auth token. When
 * saving, the token is written to appPreferences, then the user is fetched, and only then does the
 * router hear that login completed.
 */
package com.app.ui.authentication.intro

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.app.network.Api
import com.app.network.ValidatePhoneResponse
import com.app.repositories.AuthenticationRepository
import com.app.ui.authentication.register.RegisterNameSurnameFragment
import com.app.ui.base.AppViewModel
import com.facebook.login.LoginResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuthIntroViewModel(
    application: Application,
    val api: Api,
    val authenticationRepository: AuthenticationRepository
) : AppViewModel(application = application) {

    fun handleFacebookLoginResult(result: LoginResult?) {
        // Every exception, including a null response.data, is caught below and dropped, so the user
        // sees no error.
        launchSafe {
            try {
                // A null result skips everything, so nothing is navigated or saved.
                result?.let { loginResult ->
                    val response = api.facebookLogin(loginResult.accessToken.token)
                    // An empty auth value opens registration with the Facebook token and blank
                    // email and names. Any other value is saved as the session token.
                    if (response.data!!.auth == "") {
                        router?.navigateToRegisterNameFragment(
                            RegisterNameSurnameFragment.Params(
                                facebookToken = loginResult.accessToken.token,
                                email = "",
                                firstName = "",
                                lastName = ""
                            )
                        )
                    } else {
                        saveUserInfo(response = response.data!!)
                    }
                }
            } catch (e: Throwable) {
                // failures are ignored
            }
        }
    }

    private fun saveUserInfo(response: ValidatePhoneResponse): Job {
        return viewModelScope.launch {
            // These three steps run in sequence in one coroutine, so onLoginCompleted waits for
            // fetchUser to return.
            appPreferences.token = response.auth
            authenticationRepository.fetchUser()
            router?.onLoginCompleted()
        }
    }
}
