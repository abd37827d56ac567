/*
 * Receives Firebase Cloud Messaging callbacks and only logs them under the FCM tag.
 */
package com.app.ui.base

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // A message with no notification payload, such as a data-only message, logs the title as
        // null.
        Log.d("FCM", "Yeni bildirim geldi: ${remoteMessage.notification?.title}")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token value itself is not logged.
        Log.d("FCM", "Yeni FCM token alındı")
    }
}
