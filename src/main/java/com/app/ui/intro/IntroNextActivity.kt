/*
 * Second intro screen; its login button just finishes this activity, and it observes no LiveData.
 */
package com.app.ui.intro

import com.R
import com.app.ui.base.AppActivity
import com.core.ui.DefaultViewModel
import com.google.android.material.button.MaterialButton

class IntroNextActivity : AppActivity<DefaultViewModel>(R.layout.activity_intro_next) {

    override fun initViews() {
        findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener {
            finish()
        }
    }

    override fun initLiveDataObservers() {

    }

}
