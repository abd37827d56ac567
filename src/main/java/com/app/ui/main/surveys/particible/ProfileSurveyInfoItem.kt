/*
 * Fixed row that only inflates the profile survey info layout, with nothing to bind.
 */
package com.app.ui.main.surveys.particible

import com.R
import com.core.ui.StaticViewItem

class ProfileSurveyInfoItem : StaticViewItem(R.layout.item_profile_survey_info)
