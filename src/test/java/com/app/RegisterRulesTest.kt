/*
 * Checks the rules registration relies on: the email and phone validators, the validity LiveData
 * of each step in RegisterSharedViewModel, and the states of CircleIndicatorView. The step test
 * changes one view model in sequence, so each expect starts from the state the previous one left.
 * Each expect observes the LiveData before making its change and then reads the value.
 */
package com.app

import android.widget.TextView
import androidx.lifecycle.LiveData
import com.R
import com.app.network.CityDTO
import com.app.network.CountyDTO
import com.app.ui.authentication.register.RegisterSharedViewModel
import com.app.ui.authentication.register.RegisterSharedViewModel.BindableDate
import com.app.ui.views.CircleIndicatorView
import com.app.ui.views.IndicatorView
import com.app.ui.views.IndicatorViewState.FILLED
import com.app.ui.views.IndicatorViewState.NORMAl
import com.app.ui.views.IndicatorViewState.SELECTED
import com.core.ui.FormValidator
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules registration rests on: field validators, each step's validity, the step indicator. */
@RunWith(RobolectricTestRunner::class)
class RegisterRulesTest : AppTest() {

    @Test
    fun emailAndPhoneValidators() {
        assertTrue(FormValidator.validateEmail("ayse.k+1@example.com.tr"))
        // The rejected emails are empty, no at sign, no domain, no local part, no dot in the
        // domain, and a space.
        for (bad in listOf("", "ayse", "ayse@", "@example.com", "ayse@example", "ay se@example.com"))
            assertFalse(bad, FormValidator.validateEmail(bad))
        // Plus signs, spaces, parentheses and hyphens are all accepted around the digits.
        for (good in listOf("905551112233", "+90 555 111 22 33", "(0555) 111-2233"))
            assertTrue(good, FormValidator.validPhoneNumber(good))
        for (bad in listOf("", "12", "phone", "0555 111 22 3x"))
            assertFalse(bad, FormValidator.validPhoneNumber(bad))
    }

    @Test
    fun eachRegistrationStepNeedsAllItsFields() {
        // The second constructor argument is taken from Koin by its inferred type.
        val vm = RegisterSharedViewModel(app, GlobalContext.get().get())
        val county = CountyDTO(601, 6, "Çankaya")
        val city = CityDTO(6, "Ankara", arrayListOf(county))
        fun <T> expect(step: LiveData<T>, valid: T, change: () -> Unit) {
            // A LiveData built by a MediatorLiveData or a transformation updates only while it has
            // an observer, so an empty observer is added before reading value.
            step.observeForever {}
            change()
            assertEquals(valid, step.value)
        }
        // A one-letter name fails while a two-letter surname passes, and the next two steps
        // confirm a minimum of two for each.
        expect(vm.isNameSurnameFormValid, false) { vm.name.value = "A"; vm.surname.value = "Su"; vm.city.value = city; vm.county.value = county }
        expect(vm.isNameSurnameFormValid, true) { vm.name.value = "Al" }
        expect(vm.isNameSurnameFormValid, false) { vm.surname.value = "S" }
        // With the county cleared the step is invalid, even though the name fields pass.
        expect(vm.isNameSurnameFormValid, false) { vm.surname.value = "Su"; vm.county.value = null }
        // counties follows the chosen city, so Ankara gives its one county.
        expect(vm.counties, listOf(county)) { }
        expect(vm.isNameSurnameFormValid, false) { vm.county.value = county; vm.city.value = null }
        // With the city cleared, counties becomes an empty list.
        expect(vm.counties, emptyList()) { }
        // gender starts as NONE, which the step lets through; the birth date is required
        expect(vm.isGenderFormValid, false) { }
        expect(vm.isGenderFormValid, true) { vm.birtDate.value = BindableDate(Date()) }
        // A five-character password fails and a six-character one passes.
        expect(vm.isEmailFormValid, false) { vm.email.value = "ali@example.com"; vm.password.value = "12345" }
        expect(vm.isEmailFormValid, true) { vm.password.value = "123456" }
        // An email without a dot in its domain makes the step invalid again.
        expect(vm.isEmailFormValid, false) { vm.email.value = "ali@example" }
        expect(vm.isPhoneNumberValid, true) { vm.phoneNumber.value = "905551112233" }
        // The code must be exactly six characters: five and seven both disable verify.
        expect(vm.isVerifyEnabled, false) { vm.verificationCode.value = "12345" }
        expect(vm.isVerifyEnabled, true) { vm.verificationCode.value = "123456" }
        expect(vm.isVerifyEnabled, false) { vm.verificationCode.value = "1234567" }
    }

    @Test
    fun indicatorFillsTheStepsBeforeTheSelectedOne() {
        // circleCount 3 makes three IndicatorView children, numbered from 1.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.circleCount, "3").build()
        val view = CircleIndicatorView(app, attrs)
        val circles = (0 until view.childCount).map { view.getChildAt(it) as IndicatorView }
        assertEquals(listOf("1", "2", "3"), circles.map { it.findViewById<TextView>(R.id.txIndex).text.toString() })
        // Circles before the selected index are filled, the selected one is selected, and those
        // after it are normal.
        view.select(1)
        assertEquals(listOf(FILLED, SELECTED, NORMAl), circles.map { it.getState() })
        view.select(0)
        assertEquals(listOf(SELECTED, NORMAl, NORMAl), circles.map { it.getState() })
        // An index past the last circle fills all three and selects none.
        view.select(3)
        assertEquals(listOf(FILLED, FILLED, FILLED), circles.map { it.getState() })
    }
}
