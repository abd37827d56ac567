/*
 * Runs the authentication repository's updatePush in viewModelScope, so it is cancelled if the
 * view model is cleared first.
 */
package com.app.ui.main

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.app.ui.base.AppViewModel

import kotlinx.coroutines.launch

class MainActivityViewModel(application: Application) : AppViewModel(null, application) {

    fun updatePush() = viewModelScope.launch {
        mAuthenticationRepository.updatePush()
    }
}
