/*
 * Final reset screen. The user enters a new password bound to the view model's password, and the
 * button calls submit. The button is enabled only while isPasswordValid reports true.
 */
package com.app.ui.forgotpassword

import com.R
import com.app.ui.base.AppFragment
import com.core.utils.BaseParams
import com.core.utils.bind
import com.core.utils.observe
import com.core.utils.setEnabledAlpha
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class NewPasswordFragment : AppFragment<NewPasswordViewModel>(R.layout.fragment_new_password) {
    /**
     * Fields follow the argument order of openNewPasswordFragment: the entered code, then the data
     * returned by checkCode.
     */
    data class Params(val code: String, val data: String) : BaseParams()

    override fun initViews() {
        requireView().findViewById<TextInputEditText>(R.id.etEmail).bind(viewModel.password, viewLifecycleOwner)
        requireView().findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener { viewModel.submit() }
    }

    override fun initLiveDataObservers() {
        // The login button is enabled or disabled each time isPasswordValid emits.
        observe(viewModel.isPasswordValid) { valid: Boolean -> requireView().findViewById<MaterialButton>(R.id.btnLogin).setEnabledAlpha(valid) }
    }
}
