/*
 * Holds no state, because the gender step keeps its data in RegisterSharedViewModel.
 */
package com.app.ui.authentication.register

import android.app.Application
import com.app.ui.base.AppViewModel

class RegisterGenderViewModel(application: Application) : AppViewModel(null, application)
