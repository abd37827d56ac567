/*
 * Runs the phone number step of registration: the number field is bound to the shared
 * RegisterSharedViewModel, whose isPhoneNumberValid enables the verify button, and verify calls
 * register. Errors appear as a snackbar, and once the shared model reports a sent code the router
 * moves on to the SMS code screen.
 */
package com.app.ui.authentication.sms

import com.R
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.authentication.register.RegisterSharedViewModel
import com.app.ui.base.AppFragment
import com.core.utils.bind
import com.core.utils.observe
import com.core.utils.setEnabledAlpha
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

class SMSInputFragment : AppFragment<SMSInputViewModel>(R.layout.fragment_sms_input) {
    companion object {
        fun newInstance(): SMSInputFragment = SMSInputFragment()
    }

    // Shared with the other registration screens through the activity's register session, if any
    private val registerViewModel: RegisterSharedViewModel by viewModel(owner = {
        ViewModelOwner.from((context as? AuthenticationActivity)?.registerSession ?: this.viewModelStore)
    })

    override fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.btnVerify).setOnClickListener {
            registerViewModel.register()
        }

        requireView().findViewById<MaterialButton>(R.id.btnLogout).setOnClickListener {
            // Logout relaunches the authentication activity through the router; with no router the
            // tap does nothing.
            router?.launchAuthenticationActivity()
        }
    }

    override fun initLiveDataObservers() {
        requireView().findViewById<TextInputEditText>(R.id.etPhoneNumber)
            .bind(registerViewModel.phoneNumber, viewLifecycleOwner)

        observe(registerViewModel.isPhoneNumberValid) {
            requireView().findViewById<MaterialButton>(R.id.btnVerify).setEnabledAlpha(it)
        }

        observe(registerViewModel.showProgressDialog) {
            if (it) showProgress() else hideProgress()
        }

        // These callbacks stay only until another fragment sets them, as SMSCodeFragment does once
        // it opens.
        registerViewModel.showError = {
            Snackbar.make(rootLayout, it, Snackbar.LENGTH_LONG).show()
        }

        registerViewModel.onSMSCodeSent = {
            router?.navigateToSMSCodeFragment()
        }
    }
}
