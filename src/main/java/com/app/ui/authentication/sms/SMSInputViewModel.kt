/*
 * Screen model for the phone number step, adding nothing to AppViewModel.
 */
package com.app.ui.authentication.sms

import android.app.Application
import com.app.ui.base.AppViewModel

class SMSInputViewModel(application: Application) :
    AppViewModel(application = application)
