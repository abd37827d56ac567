/*
 * First step of password reset. The user types an email or phone number bound to the view model's
 * email, and the button submits it and hides the keyboard.
 */
package com.app.ui.forgotpassword

import com.R
import com.app.ui.base.AppFragment
import com.core.utils.bind
import com.core.utils.hideKeyboard
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class ForgotPasswordFragment : AppFragment<ForgotPasswordViewModel>(R.layout.fragment_forgot_password) {
    override fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener {
            viewModel.submit()
            this@ForgotPasswordFragment.hideKeyboard()
        }
    }

    override fun initLiveDataObservers() {
        requireView().findViewById<TextInputEditText>(R.id.etEmail).bind(viewModel.email, viewLifecycleOwner)
    }
}

/**
 * True only for a non-empty all-digit string: "0123" passes, while "" and "+12" fail.
 */
fun String.isNumber() = all { it.isDigit() } && isNotEmpty()
