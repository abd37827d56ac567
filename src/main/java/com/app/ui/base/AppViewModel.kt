/*
 * Base view model that gives subclasses injected preferences and the authentication repository.
 * Coroutine work runs in viewModelScope through launchSafe, which sends failures to an error
 * callback. By default that callback is handleError, which hides the progress dialog and shows any
 * API error messages.
 */
package com.app.ui.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.app.repositories.AuthenticationRepository
import com.app.ui.AppRouter
import com.app.utils.AppPreferences
import com.core.ui.BaseViewModel
import com.core.utils.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class AppViewModel (state: Bundle? = null, application: Application) : BaseViewModel<AppRouter>(
    state,
    application
), KoinComponent {

    val appPreferences: AppPreferences by inject()
    val mAuthenticationRepository: AuthenticationRepository by inject()

    /**
     * Returns at once; the work runs in viewModelScope and is cancelled when the view model is
     * cleared.
     */
    fun launchSafe(onError: ((Exception) -> Unit) = { handleError(it) }, onSuccess: suspend () -> Unit) {
        viewModelScope.launch {
            launchSafeSuspend(onError, onSuccess)
        }
    }

    suspend fun launchSafeSuspend(onError: ((Exception) -> Unit) = { handleError(it) }, onSuccess: suspend () -> Unit) {
        // Only Exception is caught, so Errors still propagate; a CancellationException is thrown
        // on, so cancelled work stops instead of going to onError.
        try {
            onSuccess.invoke()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            onError(ex)
        }
    }

    /**
     * Exceptions other than ApiException only hide the dialog and print the trace, and an
     * ApiException with null messages shows nothing.
     */
    fun handleError(ex: Exception) {
        showProgressDialog.value = false
        ex.printStackTrace()
        when (ex) {
            is ApiException -> {
                ex.response.messages?.let { showError?.invoke(it) }
            }
        }
    }

    /**
     * Unlike launchSafe, this does not pass errors from fetchUser to handleError.
     */
    fun fetchUser() = viewModelScope.launch {
        mAuthenticationRepository.fetchUser()
    }
}
