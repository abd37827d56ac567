/*
 * Holds the shared state for a multi-screen registration flow: form fields as LiveData, validity
 * flags derived from them and combined per screen, and the two network calls. register() sends
 * every field and stores the returned token, then calls onSMSCodeSent. sendVerificationCode() must
 * run after that, because it needs the token. On success it saves the auth token, fetches the user
 * and tells the router that login is complete. Gender and BindableDate adapt values for text
 * binding and selection dialogs.
 */
package com.app.ui.authentication.register

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.R
import com.app.helpers.convertBirthDateToText
import com.app.network.CityDTO
import com.app.network.CountyDTO
import com.app.network.ValidatePhoneResponse
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel
import com.core.ui.FormValidator
import com.core.utils.EditTextBindable
import com.core.utils.SelectionDialogItem
import com.core.utils.getResId
import com.core.utils.liveDataLogicAND
import com.core.utils.map
import java.util.Date
import kotlinx.coroutines.launch

class RegisterSharedViewModel(
    application: Application,
    private val authenticationRepository: AuthenticationRepository
) : AppViewModel(null, application) {

    // Initial Parameters

    var initialParams: RegisterNameSurnameFragment.Params? = null

    // Name Surname

    val name = MutableLiveData("")
    val surname = MutableLiveData("")
    val gender = MutableLiveData(Gender.NONE)
    val birtDate = MutableLiveData<BindableDate>(null)
    val email = MutableLiveData("")
    val password = MutableLiveData("")

    // City

    val city = MutableLiveData<CityDTO>(null)
    val county = MutableLiveData<CountyDTO>(null)
    /**
     * Follows city, so a null city gives an empty county list, and county choices stay empty until
     * a city is picked.
     */
    val counties = map(city) { it?.states ?: emptyList() }

    // Phone Number

    val phoneNumber = MutableLiveData("")
    val isPhoneNumberValid = map(phoneNumber) { FormValidator.validPhoneNumber(it) }

    // Form Validation

    private val isNameValid = map(name) { it.length > 1 }
    private val isSurnameValid = map(surname) { it.length > 1 }
    private val isCityValid = map(city) { it != null }
    private val isGenderValid = map(gender) { it != null }
    private val isBirthDateValid = map(birtDate) { it != null }


    private val isEmailValid = map(email) { FormValidator.validateEmail(it) }
    private val isPasswordValid = map(password) { it.length >= 6 }
    private val isCountyValid = map(county) { it != null }

    /**
     * The name/surname screen also needs both city and county chosen before it counts as valid.
     */
    val isNameSurnameFormValid = liveDataLogicAND(isNameValid, isSurnameValid, isCityValid, isCountyValid)
    val isGenderFormValid = liveDataLogicAND(isGenderValid, isBirthDateValid)
    val isEmailFormValid = liveDataLogicAND(isEmailValid, isPasswordValid)

    // Verification Code

    val verificationCode = MutableLiveData("")
    /**
     * Verify is enabled only at exactly six characters, so "12345" and "1234567" both leave it
     * off.
     */
    val isVerifyEnabled = map(verificationCode) { it.length == 6 }

    // API Communication

    var onSMSCodeSent: (() -> Unit)? = null

    /**
     * Written by register() and read with !! in sendVerificationCode(), so the code must be
     * requested before verification.
     */
    var registerToken: String? = null

    fun register() {
        launchSafe {
            showProgressDialog.value = true
            // Each field is read with !!, so a null field throws here. The phone number loses its
            // plus sign, e.g. "+905551234567" becomes "905551234567". The facebook token is passed
            // only when initialParams carries one.
            val response = authenticationRepository.registerUser(
                email.value!!,
                password.value!!,
                name.value!!,
                surname.value!!,
                phoneNumber.value!!.replace("+", ""),
                birtDate.value!!,
                gender.value!!,
                city.value!!,
                county.value!!,
                initialParams?.facebookToken
            )
            registerToken = response.data
            onSMSCodeSent?.invoke()
            showProgressDialog.value = false
        }
    }

    fun sendVerificationCode() = viewModelScope.launch {
        showProgressDialog.value = true
        try {

            // Any exception here, including a null token or a null response at the next line,
            // shows the wrong-code message.
            val response = authenticationRepository.validatePhoneNumber(verificationCode.value!!, registerToken!!)
            saveUserInfo(response!!)
        } catch (ex: Exception) {
            showError?.invoke(context.getString(R.string.sms_code_wrong))
        }
        // Runs on both success and failure, since the catch block swallows the exception.
        showProgressDialog.value = false
    }

    /**
     * Starts its own coroutine, so the caller's progress dialog can close before fetchUser
     * finishes.
     */
    private fun saveUserInfo(response: ValidatePhoneResponse) = viewModelScope.launch {
        appPreferences.token = response.auth
        authenticationRepository.fetchUser()
        router?.onLoginCompleted()
    }

    enum class Gender(val displayText: Int, val code: String) : EditTextBindable<Gender>, SelectionDialogItem {
        NONE(R.string.generic_space, "none"),
        MALE(R.string.male, "male"), FEMALE(R.string.female, "female");


        override fun string(context: Context) = context.getString(displayText)
        override fun getText(context: Context) = context.getString(displayText)

        companion object {

            // Turns the resource name into an id and matches it against displayText. When nothing
            // matches, first() throws and the result is NONE.
            fun getGenderByString(resName: String, context: Context): Gender {
                val resId = getResId(resName, String::class.java)
                return try {
                    values().first { it.displayText == resId }
                } catch (ex: Exception) {
                    NONE
                }
            }

            fun getGenderByCode(code: String, context: Context): Gender {
                // Only the enum code is lowercased, so the input must already be lowercase. For
                // example, "male" gives MALE and "Male" gives NONE.
                return values().find { it.code.toLowerCase() == code } ?: NONE
            }
        }
    }

    class BindableDate(val date: Date) : EditTextBindable<Date> {
        override fun string(context: Context): String {
            // A date that fails to convert shows as an empty string.
            return date.convertBirthDateToText() ?: ""
        }
    }

}
