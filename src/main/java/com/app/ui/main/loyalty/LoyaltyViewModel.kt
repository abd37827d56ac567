/*
 * Exposes the stored user's price as text, converted to an Int before formatting.
 */
package com.app.ui.main.loyalty

import android.app.Application
import androidx.lifecycle.LiveData
import com.app.ui.base.AppViewModel
import com.core.utils.map

class LoyaltyViewModel(application: Application) : AppViewModel(null, application) {
    val price: LiveData<String> = appPreferences.user.map { it.price.toInt().toString() }
}
