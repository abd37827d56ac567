/*
 * Collects the gender and birth date for one registration step and writes both into a view model
 * shared across the registration flow. Two text fields are bound to the shared LiveData through
 * converters that turn typed text back into a Gender or BindableDate. Button taps open a selection
 * dialog or date picker that set the same LiveData directly. The shared form-validity flag enables
 * the Next button, and Next asks the router to move to the email step.
 */
package com.app.ui.authentication.register

import com.R
import com.app.helpers.convertTextToBirthDate
import com.app.ui.authentication.register.RegisterSharedViewModel.BindableDate
import com.app.ui.authentication.register.RegisterSharedViewModel.Gender
import com.app.ui.authentication.register.RegisterSharedViewModel.Gender.FEMALE
import com.app.ui.authentication.register.RegisterSharedViewModel.Gender.MALE
import com.app.ui.base.AppFragment
import com.core.utils.bindWithConverter
import com.core.utils.createDatePicker
import com.core.utils.createSelectionDialog
import com.core.utils.observe
import com.core.utils.setEnabledAlpha
import java.util.Date
import kotlinx.android.synthetic.main.fragment_register_gender.view.*
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterGenderFragment : AppFragment<RegisterGenderViewModel>(R.layout.fragment_register_gender) {

    // Shared with the other registration steps through the activity's register session store
    val registerViewModel by viewModel<RegisterSharedViewModel>(
        owner = {
            ViewModelOwner.from((context as? AuthenticationActivity)?.registerSession ?: viewModelStore)
        }
    )

    override fun setupTransitions() {}

    override fun initViews() {
        with(requireView()) {
            viewCircleIndicator.select(1)
            etGender.bindWithConverter(registerViewModel.gender, viewLifecycleOwner) {
                // Text is turned into a Gender with the help of the context, so the result depends
                // on the app's resources.
                Gender.getGenderByString(it, requireContext())
            }
            etBirthDate.bindWithConverter(registerViewModel.birtDate, viewLifecycleOwner) {
                // The safe call makes unparseable text yield null rather than a BindableDate.
                it.convertTextToBirthDate()?.let { date -> BindableDate(date) }
            }
            btnGender.setOnClickListener { showGenderPicker() }
            btnBirthDate.setOnClickListener { showBirthDatePicker() }
            btnNext.setOnClickListener { router?.navigateToRegisterEmailFragment() }
        }
    }

    private fun showBirthDatePicker() {
        // The picker opens on the current date, and the chosen Date is wrapped before it is
        // stored.
        requireContext().createDatePicker(Date()) {
            registerViewModel.birtDate.value = BindableDate(it)
        }.show()
    }

    private fun showGenderPicker() {
        requireContext().createSelectionDialog(
            null,
            arrayListOf<Gender>().apply {
                add(MALE)
                add(FEMALE)
            }
        ) {
            registerViewModel.gender.value = it
        }.show()
    }

    override fun initLiveDataObservers() {
        // Next is enabled only while the shared validity flag is true, so the user cannot advance
        // without valid input.
        observe(registerViewModel.isGenderFormValid) {
            requireView().btnNext.setEnabledAlpha(it)
        }
    }

    companion object {
        fun newInstance() = RegisterGenderFragment()
    }
}
