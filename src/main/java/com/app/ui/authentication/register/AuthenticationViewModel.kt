/*
 * Adds no state or behaviour beyond AppViewModel, only typing the activity's view model.
 */
package com.app.ui.authentication.register

import android.app.Application
import com.app.ui.base.AppViewModel

class AuthenticationViewModel(application: Application) : AppViewModel(null, application)
