/*
 * Shows the SMS intro screen, whose next button asks the router to open the phone number input
 * screen; with no router the tap does nothing, and no data is observed.
 */
package com.app.ui.authentication.sms

import com.R
import com.app.ui.base.AppFragment
import com.google.android.material.button.MaterialButton

class SMSIntroFragment : AppFragment<SMSIntroViewModel>(R.layout.fragment_sms) {
    companion object {
        fun newInstance(): SMSIntroFragment = SMSIntroFragment()
    }

    override fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.btnNext).setOnClickListener {
            router?.navigateToSMSInputFragment()
        }
    }

    override fun initLiveDataObservers() { }
}
