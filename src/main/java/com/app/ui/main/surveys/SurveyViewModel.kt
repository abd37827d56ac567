/*
 * View model for the pager screen, with no members of its own.
 */
package com.app.ui.main.surveys

import android.app.Application
import com.app.ui.base.AppViewModel

class SurveyViewModel(application: Application) : AppViewModel(null, application) {
}
