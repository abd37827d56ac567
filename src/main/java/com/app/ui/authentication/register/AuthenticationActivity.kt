/*
 * Hosts authentication in a FragNav container whose single root is AuthIntroFragment, and owns the
 * ViewModelStore that registration screens share as their view model scope. Shortly after setup it
 * launches IntroActivity on top.
 */
package com.app.ui.authentication.register

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import com.R
import com.app.ui.authentication.intro.AuthIntroFragment
import com.app.ui.base.AppFragNavActivity
import com.app.ui.intro.IntroActivity
import com.ncapdevi.fragnav.FragNavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthenticationActivity : AppFragNavActivity<AuthenticationViewModel>(R.layout.activity_authentication, R.id.navigationContainer),
    FragNavController.RootFragmentListener {

    /**
     * Replacing this in resetRegisterSession makes later lookups build fresh view models instead
     * of reusing the previous registration's state.
     */
    var registerSession = ViewModelStore()

    override fun getNumberOfRootFragments(): Int = 1

    override fun setupNavController(fragNavController: FragNavController, savedInstanceState: Bundle?) {
        fragNavController.rootFragmentListener = this
        fragNavController.initialize()
    }

    override fun initViews() {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the launch is cancelled if the activity is destroyed
            // during the 300 ms wait.
            delay(300)
            startActivity(Intent(this@AuthenticationActivity, IntroActivity::class.java))
        }

    }

    override fun initLiveDataObservers() {

    }

    override fun getRootFragment(index: Int): Fragment {
        return AuthIntroFragment.newInstance()
    }

    fun resetRegisterSession() {
        registerSession = ViewModelStore()
    }

}
