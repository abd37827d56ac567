/*
 * Screen for entering the reset code. The text field is bound both ways to the view model's code
 * LiveData, and the button hands off to its submit.
 */
package com.app.ui.forgotpassword

import com.R
import com.app.ui.base.AppFragment
import com.core.utils.BaseParams
import com.core.utils.bind
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class ForgotPasswordCodeFragment : AppFragment<ForgotPasswordCodeViewModel>(R.layout.fragment_forgot_password_code) {
    /**
     * The view model reads this from its state under KEY_PARAMS and sends data to checkCode along
     * with the entered code.
     */
    data class Params(val data: String) : BaseParams()

    override fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener { viewModel.submit() }
    }

    override fun initLiveDataObservers() {
        requireView().findViewById<TextInputEditText>(R.id.etEmail).bind(viewModel.code, viewLifecycleOwner)
    }
}
