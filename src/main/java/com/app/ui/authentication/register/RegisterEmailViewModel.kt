/*
 * Empty screen view model passing only the application to AppViewModel.
 */
package com.app.ui.authentication.register

import android.app.Application
import com.app.ui.base.AppViewModel

class RegisterEmailViewModel(application: Application) :
    AppViewModel(null, application)
