// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging): the push token.
package com.google.firebase.messaging

import java.util.UUID

/**
 * The token is made once per process and kept in memory: getInstance() gets no Context to keep it
 * on the device, so a new process registers a new token.
 */
class FirebaseMessaging private constructor() {

    private val currentToken = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Task(currentToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
