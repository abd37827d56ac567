/*
 * Backs the edit-profile screen. On creation it loads the user and the city list, then fills the
 * form's LiveData fields from that user. Each field feeds a mapped validity flag, and these are
 * ANDed into per-section flags and an overall isFormValid. Picking an image starts an upload at
 * once. submit sends the fields to the repository, refreshes the user, then navigates according to
 * params.
 */
package com.app.ui.editprofile

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.network.CityDTO
import com.app.network.CountyDTO
import com.app.network.UserDTO
import com.app.repositories.AuthenticationRepository
import com.app.ui.authentication.register.RegisterSharedViewModel
import com.app.ui.base.AppViewModel
import com.app.ui.main.loyalty.toBirthDate
import com.core.ui.FormValidator
import com.core.utils.liveDataLogicAND
import com.core.utils.map
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import java.io.File

class EditProfileViewModel(
    application: Application,
    val authenticationRepository: AuthenticationRepository,
    extras: Bundle
) : AppViewModel(extras, application) {

    /**
     * Read from the saved state on first access only; submit uses its flag to choose where to
     * navigate.
     */
    val params: EditProfileFragment.Params by lazy {
        state?.getSerializable("KEY_PARAMS") as EditProfileFragment.Params
    }

    val user = MutableLiveData<UserDTO>()
    val name = MutableLiveData("")
    val surname = MutableLiveData("")
    val gender = MutableLiveData(RegisterSharedViewModel.Gender.NONE)
    val birtDate = MutableLiveData<RegisterSharedViewModel.BindableDate?>(null)
    val email = MutableLiveData("")
    val city = MutableLiveData<CityDTO?>(null)
    val county = MutableLiveData<CountyDTO?>(null)
    /**
     * Recomputed whenever city changes, and a null city yields an empty list, so the county
     * choices follow the chosen city.
     */
    val counties: LiveData<List<CountyDTO>> = city.map { it?.states ?: emptyList() }
    val cities = MutableLiveData(ArrayList<CityDTO>())
    val selectedImage = MutableLiveData<File>()

    /**
     * Needs at least two characters: "Al" passes, while "A" and "" fail.
     */
    private val isNameValid = name.map { it.count() > 1 }
    private val isSurnameValid = surname.map { it.count() > 1 }
    private val isCityValid = city.map { it != null }
    private val isGenderValid = gender.map { it != null }
    private val isBirthDateValid = birtDate.map { it != null }
    private val isEmailValid = email.map { FormValidator.validateEmail(it) }
    private val isCountyValid = county.map { it != null }

    /**
     * Each section's flag can be checked on its own, and isFormValid is true only when all three
     * are.
     */
    val isNameSurnameFormValid =
        liveDataLogicAND(isNameValid, isSurnameValid, isCityValid, isCountyValid)
    val isGenderFormValid = liveDataLogicAND(
        isGenderValid,
        isBirthDateValid
    )
    val isEmailFormValid = liveDataLogicAND(isEmailValid)
    val isFormValid = liveDataLogicAND(
        isNameSurnameFormValid,
        isGenderFormValid,
        isEmailFormValid,
    )

    /**
     * Holds the latest upload so that a later image selection can cancel it.
     */
    var uploadOperation: Deferred<Unit>? = null

    /**
     * The steps run in order in one coroutine. getUser must finish before user.value is read,
     * cities must load before the city lookup, and city is set before county because counties is
     * derived from city.
     */
    init {
        launchSafe {
            getUser()
            cities.value = authenticationRepository.getCities()
            name.value = user.value!!.first_name
            surname.value = user.value!!.last_name
            gender.value =
                RegisterSharedViewModel.Gender.getGenderByCode(user.value!!.gender, context)
            val date = user.value!!.birthday.toBirthDate()
            birtDate.value = RegisterSharedViewModel.BindableDate(date)
            email.value = user.value!!.email
            city.value = cities.value?.firstOrNull { it.id == user.value!!.city_id }
            county.value = counties.value?.firstOrNull { it.id == user.value!!.state_id }
        }
    }

    fun imageSelected(file: File) = viewModelScope.launch {
        selectedImage.value = file
        // a newly picked image replaces any upload still in progress
        if (uploadOperation?.isActive == true) {
            uploadOperation?.cancelAndJoin()
        }
        // The upload runs inside this Deferred, so cancelAndJoin above stops a running upload.
        uploadOperation = async {
            uploadImage(file)
        }
    }

    internal suspend fun uploadImage(file: File) =
        // Upload failures go to handleError, as the screen's other requests do.
        launchSafeSuspend {
            authenticationRepository.uploadProfilePhoto(file)
        }

    /**
     * The !! reads expect every field to be filled, as when isFormValid is true, and a null field
     * throws inside launchSafe. The user is fetched again after the update and before navigating.
     */
    fun submit() {
        launchSafe {
            showProgressDialog.value = true
            authenticationRepository.updateUser(
                email.value!!,
                name.value!!,
                surname.value!!,
                birtDate.value!!,
                gender.value!!,
                city.value!!,
                county.value!!
            )
            authenticationRepository.fetchUser()
            showProgressDialog.value = false
            // After a required profile update the user goes on to the main activity; otherwise
            // this screen is popped.
            if (params.isFromNeedProfileUpdate) {
                router?.launchMainActivity()
            } else {
                router?.pop()
            }
        }
    }

    /**
     * Shows the progress dialog around the fetch and stores the result in user, which init then
     * reads.
     */
    private suspend fun getUser() {
        showProgressDialog.value = true
        user.value = authenticationRepository.getUser()
        showProgressDialog.value = false
    }

}
