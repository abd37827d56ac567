/*
 * Holds the city list for the name step; it starts as an empty list and is replaced once from the
 * repository when the model is created.
 */
package com.app.ui.authentication.register

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.app.network.CityDTO
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel

class RegisterNameSurnameViewModel(
    application: Application,
    extras: Bundle,
    authenticationRepository: AuthenticationRepository
) : AppViewModel(extras, application = application) {
    val cities = MutableLiveData<ArrayList<CityDTO>>(ArrayList())

    init {
        launchSafe {
            // Until this assignment runs, cities holds the initial empty list.
            cities.value = authenticationRepository.getCities()
        }
    }

}
