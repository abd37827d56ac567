// Stand-in for the Facebook SDK's CallbackManager (com.facebook): where activity results are fed in.
package com.facebook

import android.content.Intent

/**
 * The stand-in LoginButton signs in without starting an activity, so no result is ever this
 * manager's to handle.
 */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            // Always false here; the SDK's manager passes results on to the callbacks registered
            // with it.
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}
