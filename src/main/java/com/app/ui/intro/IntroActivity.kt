/*
 * Intro screen whose login button opens IntroNextActivity through the router as a new task; it
 * observes no LiveData.
 */
package com.app.ui.intro

import com.R
import com.app.ui.base.AppActivity
import com.core.ui.DefaultViewModel
import com.google.android.material.button.MaterialButton

class IntroActivity : AppActivity<DefaultViewModel>(R.layout.activity_intro) {

    override fun initViews() {
        findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener {
            router?.launchActivityNewTask(IntroNextActivity::class.java)
        }
    }

    override fun initLiveDataObservers() {

    }

}
