/*
 * Change-password screen: the submit button calls the view model, and both text fields are bound
 * to its password values with the view lifecycle. Two observers then set or clear an error under
 * each field from its validity stream.
 */
package com.app.ui.main.profile.changepass

import com.R
import com.app.ui.base.AppFragment
import com.core.utils.bind
import com.core.utils.observe
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ChangePassFragment : AppFragment<ChangePassViewModel>(R.layout.fragment_change_password) {

    override fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.btnSubmit)
            .setOnClickListener {
                viewModel.submit()
            }


    }

    override fun initLiveDataObservers() {
        requireView().findViewById<TextInputEditText>(R.id.etPassowrd)
            .bind(
                viewModel.currentPassword, viewLifecycleOwner
            )

        requireView().findViewById<TextInputEditText>(R.id.etNewPassword)
            .bind(
                viewModel.newPassword, viewLifecycleOwner
            )

        observe(viewModel.isCurrentPasswordValid) {
            // isLiveValidationOn is a plain flag, read only when validity emits. Before the first
            // failed submit, short input shows no error; after it, every invalid emission does.
            if(!it && viewModel.isLiveValidationOn) {
                requireView().findViewById<TextInputLayout>(R.id.lytPassword).error = getString(R.string.invalid_password)
            }else {
                requireView().findViewById<TextInputLayout>(R.id.lytPassword).error = null
            }
        }

        observe(viewModel.isNewPasswordValid) {
            if(!it && viewModel.isLiveValidationOn) {
                requireView().findViewById<TextInputLayout>(R.id.lytNewPassword).error = getString(R.string.invalid_password)
            }else {
                requireView().findViewById<TextInputLayout>(R.id.lytNewPassword).error = null
            }
        }

    }


}
