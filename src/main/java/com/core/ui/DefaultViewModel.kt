/*
 * A concrete view model that passes null as the first argument to AppViewModel.
 */
package com.core.ui

import android.app.Application
import com.app.ui.base.AppViewModel

class DefaultViewModel(application: Application) :
    AppViewModel(null, application)
