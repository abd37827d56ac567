/*
 * Reports the user as authenticated whenever preferences hold a non-null token; its value is never
 * checked.
 */
package com.app.ui.splash

import android.app.Application
import com.app.ui.base.AppViewModel

class SplashViewModel(application: Application) : AppViewModel(application = application) {

    fun isUserAuthenticated(): Boolean {
        return appPreferences.token != null
    }

}
