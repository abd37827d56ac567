/*
 * Login screen: the email and password fields are bound to LoginViewModel, the login button's
 * enabled look follows the password check, and taps go to the view model's login or to the
 * router's forgot-password screen.
 */
package com.app.ui.authentication.login

import android.os.Bundle
import com.R
import com.app.ui.base.AppFragment
import com.core.utils.bind
import com.core.utils.observe
import com.core.utils.setEnabledAlpha
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : AppFragment<LoginViewModel>(R.layout.fragment_login) {

    companion object {
        fun newInstance() : LoginFragment = LoginFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        btnLogin.setOnClickListener {
            viewModel.login()
        }

        txForgotPassword.setOnClickListener {
            router?.navigateToForgotPassword()
        }
    }

    override fun initLiveDataObservers() {
        etEmail.bind(viewModel.email, viewLifecycleOwner)
        etPassowrd.bind(viewModel.password, viewLifecycleOwner)

        // The button follows password validity alone, so any password of two or more characters
        // enables it whatever the email holds.
        observe(viewModel.isPasswordValid) {
            btnLogin.setEnabledAlpha(it)
        }

    }

}
