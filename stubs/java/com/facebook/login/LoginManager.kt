// Stand-in for the Facebook SDK's LoginManager (com.facebook.login): the current sign-in session.
package com.facebook.login

/** The session lives in memory; the account's token itself is kept by LoginButton. */
class LoginManager private constructor() {

    var currentAccessToken: AccessToken? = null
        private set

    internal fun logIn(accessToken: AccessToken) {
        currentAccessToken = accessToken
    }

    /** Ends the session only; the same account signs in again on the next click. */
    fun logOut() {
        currentAccessToken = null
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
