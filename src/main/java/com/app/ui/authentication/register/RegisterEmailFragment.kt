/*
 * Email step of registration: the email and password fields are bound to RegisterSharedViewModel,
 * the email is prefilled from initialParams when present, and Next is enabled only while the
 * shared email form is valid, then leads to the SMS intro through the router. If the host is not
 * AuthenticationActivity, the view model falls back to the fragment's own store and is not shared.
 */
package com.app.ui.authentication.register

import com.R
import com.app.ui.base.AppFragment
import com.core.utils.bind
import com.core.utils.observe
import com.core.utils.setEnabledAlpha
import kotlinx.android.synthetic.main.fragment_register_email.*
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterEmailFragment : AppFragment<RegisterEmailViewModel>(R.layout.fragment_register_email) {

    // Shared with the other registration screens through the activity's register session
    val registerViewModel: RegisterSharedViewModel by viewModel(owner = {
            val registerSession = (context as? AuthenticationActivity)?.registerSession ?: viewModelStore
            ViewModelOwner.from(registerSession)
        })

    companion object {
        fun newInstance() : RegisterEmailFragment = RegisterEmailFragment()
    }

    override fun initViews() {
        viewCircleIndicator.select(2)

        etEmail.bind(registerViewModel.email, viewLifecycleOwner)
        etPassword.bind(registerViewModel.password, viewLifecycleOwner)

        btnNext.setOnClickListener {
            router?.navigateToSMSIntroFragment()
        }

        // Only the email is prefilled; it runs after binding, and nothing happens when
        // initialParams is null.
        registerViewModel.initialParams?.let {
            etEmail.setText(it.email)
        }

    }

    override fun initLiveDataObservers() {
        observe(registerViewModel.isEmailFormValid) { isFormValid ->
            btnNext.setEnabledAlpha(isFormValid)
        }
    }

}
