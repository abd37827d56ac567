// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging): receives pushes.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Nothing delivers pushes here; whoever stands in for the sender calls these directly. */
open class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
