// Stand-in for the Facebook SDK's LoginManager (com.facebook.login): where the app logs out of Facebook.
package com.facebook.login

/**
 * No session is kept, as nothing reads one, so logOut has nothing to end; LoginButton keeps the
 * device's account, which signs in again on the next click.
 */
class LoginManager private constructor() {

    /**
     * Does nothing here; the SDK's logOut clears the current access token and profile.
     */
    fun logOut() {}

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
