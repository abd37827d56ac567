// Stand-in for the Facebook SDK's LoginButton (com.facebook.login.widget): signs in with the device's account.
package com.facebook.login.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.AccessToken
import com.facebook.login.LoginResult
import java.util.UUID

/**
 * The device's account is a token made on the first sign-in and kept in the app's
 * SharedPreferences; a click hands it straight to the registered callback.
 */
class LoginButton : AppCompatButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    private var callback: FacebookCallback<LoginResult>? = null

    init {
        if (text.isNullOrEmpty()) text = "Continue with Facebook"
        setOnClickListener { signIn() }
    }

    // The device's account grants everything asked and no activity is started, so neither the
    // permissions nor the fragment that would get the result are needed.
    fun setPublishPermissions(permissions: List<String>) {}

    fun setFragment(fragment: Fragment) {}

    /** The callback is called from the click itself, without going through callbackManager. */
    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    private fun signIn() {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val token = prefs.getString(KEY_TOKEN, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_TOKEN, it).apply() }
        callback?.onSuccess(LoginResult(AccessToken(token)))
    }

    private companion object {
        const val PREFS = "facebook_login_stand_in"
        const val KEY_TOKEN = "account_token"
    }
}
