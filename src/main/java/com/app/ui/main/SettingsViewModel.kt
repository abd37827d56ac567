/*
 * Builds the settings menu as a LiveData list and turns each row tap into navigation or a host
 * callback. Every SettingsItem gets onSettingsItemClicked as its listener, which switches on the
 * row's Settings value. Most rows go through the nullable router, while CONTACT_US, LOG_OUT and
 * DELETE_ACCOUNT depend on lambdas the host screen must assign. logOut and deleteAccount wrap a
 * repository call between showing and hiding the progress dialog, then open the authentication
 * screen.
 */
package com.app.ui.main

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.R
import com.app.repositories.AuthenticationRepository
import com.app.ui.AppRouter
import com.app.ui.base.AppViewModel
import com.core.ui.BaseRecyclerViewItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsViewModel(
    application: Application,
    val authenticationRepository: AuthenticationRepository
) : AppViewModel(application = application) {
    /**
     * The liveData builder runs its block when the LiveData first gets an active observer and
     * emits one list of eight rows; the order of the add calls is the order the rows appear in.
     */
    val settingsItems: LiveData<ArrayList<BaseRecyclerViewItem>> = liveData {
        val list = ArrayList<BaseRecyclerViewItem>()
        list.add(
            SettingsItem(
                listener = this@SettingsViewModel::onSettingsItemClicked,
                settingsType = Settings.EDIT_PROFILE,
                title = R.string.edit_profile,
                imageResId = R.drawable.ic_edit
            )
        )
        list.add(
            SettingsItem(
                listener = this@SettingsViewModel::onSettingsItemClicked,
                settingsType = Settings.CHANGE_PASSWORD,
                title = R.string.change_password,
                imageResId = R.drawable.ic_lock
            )
        )
        list.add(
            SettingsItem(
                listener = this@SettingsViewModel::onSettingsItemClicked,
                settingsType = Settings.RATE_US,
                title = R.string.rate_us,
                imageResId = R.drawable.ic_fav
            )
        )
        list.add(
            SettingsItem(
                listener = this@SettingsViewModel::onSettingsItemClicked,
                settingsType = Settings.TERMS,
                title = R.string.terms_settings,
                imageResId = R.drawable.ic_file
            )
        )
        list.add(
            SettingsItem(
                listener = this@SettingsViewModel::onSettingsItemClicked,
                settingsType = Settings.KVKK,
                title = R.string.kvkk,
                imageResId = R.drawable.ic_file
            )
        )
        list.add(
            SettingsItem(
                listener = this@SettingsViewModel::onSettingsItemClicked,
                settingsType = Settings.CONTACT_US,
                title = R.string.contact_us,
                imageResId = R.drawable.ic_mail
            )
        )
        list.add(
            SettingsItem(
                listener = this@SettingsViewModel::onSettingsItemClicked,
                settingsType = Settings.LOG_OUT,
                title = R.string.logout,
                imageResId = R.drawable.ic_power
            )
        )
        // This is the only row that passes titleColorResId, so it alone gets a title color
        // different from the other rows.
        list.add(
            SettingsItem(
                listener = this@SettingsViewModel::onSettingsItemClicked,
                settingsType = Settings.DELETE_ACCOUNT,
                title = R.string.delete_account,
                imageResId = R.drawable.ic_delete,
                titleColorResId = R.color.md_red_400
            )
        )
        emit(list)
    }
    /**
     * The host assigns these three lambdas; while any of them is null, a tap on its row does
     * nothing because each is called through ?.invoke.
     */
    var getActivityContext: (() -> Context)? = null
    var logOut: (() -> Unit)? = null
    var deleteAccount: (() -> Unit)? = null

    /**
     * Every router case uses router?., so with no router set those rows ignore taps instead of
     * throwing.
     */
    internal fun onSettingsItemClicked(settings: Settings) {
        when (settings) {
            Settings.EDIT_PROFILE -> router?.navigateToEditProfile()
            Settings.CHANGE_PASSWORD -> router?.navigateToChangePassword()
            Settings.RATE_US -> router?.navigateToPlayStore(context = context)
            // The terms and KVKK rows share launchWebViewActivity and differ only in which
            // appPreferences URL and string resource they pass.
            Settings.TERMS -> router?.launchWebViewActivity(
                url = appPreferences.terms_conditions_url,
                title = context.getString(R.string.terms_settings)
            )
            Settings.KVKK -> router?.launchWebViewActivity(
                url = appPreferences.kvkk_url,
                title = context.getString(R.string.kvkk)
            )
            // This row gets its Context from getActivityContext rather than the context property
            // used above, so the host must supply that lambda for the row to respond.
            Settings.CONTACT_US -> getActivityContext?.invoke()?.let { context ->
                router?.launchDesk360(context)
            }
            // The row only calls the host's lambda; the logOut() function below runs only if the
            // host calls it.
            Settings.LOG_OUT -> logOut?.invoke()
            Settings.DELETE_ACCOUNT -> deleteAccount?.invoke()
        }
    }

    /**
     * Runs in viewModelScope, so the coroutine is cancelled when the ViewModel is cleared, and
     * returns the launched Job.
     */
    fun logOut() = viewModelScope.launch {
        showProgressDialog.value = true
        authenticationRepository.logOut()
        showProgressDialog.value = false
        // Navigation waits until the repository call has returned and the dialog has been hidden.
        router?.launchAuthenticationActivity()
    }

    /**
     * This follows the same sequence as logOut(): show progress, await the repository, hide
     * progress, then navigate; a failed request goes to handleError and stays on this screen.
     */
    fun deleteAccount() = launchSafe {
        showProgressDialog.value = true
        authenticationRepository.deleteAccount()
        showProgressDialog.value = false
        router?.launchAuthenticationActivity()
    }
}
