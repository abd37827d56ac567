/*
 * Holds the profile screen state: the user read from preferences and a referrer list loaded once
 * at creation, then mapped into list items.
 */
package com.app.ui.main.profile

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.network.ReferrerDTO
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel
import com.core.utils.map

class ProfileViewModel(application: Application, val authenticationRepository: AuthenticationRepository) : AppViewModel(null, application) {

    val user = appPreferences.user


    /**
     * Starts as an empty list, so items emits an empty list until the load finishes.
     */
    val referrers = MutableLiveData<ArrayList<ReferrerDTO>>(arrayListOf())

    val items = referrers.map {list->
        list.map { ReferrerItem(it) }
    }

    init {
        launchSafe {
            referrers.value = authenticationRepository.getReferrers()
        }
    }

}
