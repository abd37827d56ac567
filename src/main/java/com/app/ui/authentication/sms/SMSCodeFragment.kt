/*
 * Runs the SMS code step of registration: the code field and phone number come from the shared
 * RegisterSharedViewModel, while this screen's own SMSCodeViewModel drives a countdown shown on
 * the second button. Verify calls sendVerificationCode and the countdown button calls register.
 * Each time the shared model reports a sent code, the countdown restarts and the button is
 * disabled again.
 */
package com.app.ui.authentication.sms

import android.widget.TextView
import com.R
import com.app.ui.authentication.register.AuthenticationActivity
import com.app.ui.authentication.register.RegisterSharedViewModel
import com.app.ui.base.AppFragment
import com.core.utils.bind
import com.core.utils.observe
import com.core.utils.setEnabledAlpha
import com.core.utils.setTextArgs
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Total countdown length of 120000 ms; with a tick every 1000 ms the button text starts near
 * 02:00.
 */
const val COUNT_DOWN_TIME = 2 * 60 * 1000L // 2 min

class SMSCodeFragment : AppFragment<SMSCodeViewModel>(R.layout.fragment_sms_code) {
    companion object {
        fun newInstance(): SMSCodeFragment = SMSCodeFragment()
    }

    // Shared with the other registration screens through the activity's register session, if any
    private val registerViewModel: RegisterSharedViewModel by viewModel(owner = {
        ViewModelOwner.from((context as? AuthenticationActivity)?.registerSession ?: this.viewModelStore)
    })

    override fun initViews() {
        // The shared model navigates with the router of whichever fragment assigned it last.
        registerViewModel.router = router

        // The number is read once here, so a later change to phoneNumber leaves this text as it
        // was.
        requireView().findViewById<TextView>(R.id.txDescription).setTextArgs(
            R.string.sms_code_desc,
            registerViewModel.phoneNumber.value
        )

        requireView().findViewById<MaterialButton>(R.id.btnVerify).setOnClickListener {
            registerViewModel.sendVerificationCode()
        }

        requireView().findViewById<MaterialButton>(R.id.btnCountDown).setOnClickListener {
            registerViewModel.register()
        }
    }

    override fun initLiveDataObservers() {
        // In this layout the etPhoneNumber field holds the SMS code, bound to verificationCode for
        // the view's lifecycle.
        requireView().findViewById<TextInputEditText>(R.id.etPhoneNumber)
            .bind(registerViewModel.verificationCode, viewLifecycleOwner)
        observe(viewModel.countDownText) {
            requireView().findViewById<MaterialButton>(R.id.btnCountDown).text = it
        }

        // FINISHED enables the button and shows the resend label; ticks of the next countdown
        // overwrite that text.
        observe(viewModel.counterState) {
            when (it) {
                SMSCodeViewModel.CounterState.COUNTING ->
                    requireView().findViewById<MaterialButton>(R.id.btnCountDown).isEnabled = false

                else -> {
                    requireView().findViewById<MaterialButton>(R.id.btnCountDown).isEnabled = true
                    requireView().findViewById<MaterialButton>(R.id.btnCountDown).setText(R.string.resend_sms)
                }
            }
        }

        observe(registerViewModel.isVerifyEnabled) {
            requireView().findViewById<MaterialButton>(R.id.btnVerify).setEnabledAlpha(it)
        }

        observe(registerViewModel.showProgressDialog) {
            if (it) showProgress() else hideProgress()
        }

        // showError and onSMSCodeSent are single slots on the shared model, so these assignments
        // replace the ones SMSInputFragment set.
        registerViewModel.showError = {
            Snackbar.make(rootLayout, it, Snackbar.LENGTH_LONG).show()
        }

        // COUNTING is set at once so the button is disabled before the restarted timer's first
        // tick arrives.
        registerViewModel.onSMSCodeSent = {
            viewModel.restartCountDown()
            viewModel.counterState.value = SMSCodeViewModel.CounterState.COUNTING
        }
    }
}
