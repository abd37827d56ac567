/*
 * Screen model for the intro screen, adding nothing to AppViewModel.
 */
package com.app.ui.authentication.sms

import android.app.Application
import com.app.ui.base.AppViewModel

class SMSIntroViewModel(application: Application) :
    AppViewModel(application = application)
