/*
 * Decides where the app goes at start-up. After the activity is created, it launches a coroutine
 * that asks the view model whether a token is stored. Without one it routes to authentication;
 * with one it first fetches the user and then takes the post-login route.
 */
package com.app.ui.splash

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.R
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppActivity
import com.app.utils.AppPreferences
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import kotlin.LazyThreadSafetyMode

class SplashActivity : AppActivity<SplashViewModel>(R.layout.activity_splash) {

    /**
     * Resolved from the root Koin scope on first access, without locking
     * (LazyThreadSafetyMode.NONE).
     */
    val appPreferences: AppPreferences by lazy(LazyThreadSafetyMode.NONE) { getKoin().scopeRegistry.rootScope.get<AppPreferences>() }
    val authenticationRepository: AuthenticationRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().scopeRegistry.rootScope.get<AuthenticationRepository>()
    }

    override fun initViews() {

    }

    override fun initLiveDataObservers() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateToNext()
    }


    /**
     * The coroutine is tied to the activity's lifecycle, so it is cancelled if the activity is
     * destroyed first; a null router means no navigation happens at all.
     */
    private fun navigateToNext() = lifecycleScope.launch {
        if (!viewModel.isUserAuthenticated()) {
            router?.launchAuthenticationActivity()
        } else {
            // The user fetch finishes inside this coroutine before onLoginCompleted is called.
            authenticationRepository.fetchUser()
            router?.onLoginCompleted()
        }
    }
}
