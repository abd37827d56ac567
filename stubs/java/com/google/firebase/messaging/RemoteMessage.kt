// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging): one received push.
package com.google.firebase.messaging

/** A null title makes a message without a notification payload. */
class RemoteMessage(title: String?) {

    class Notification(val title: String?)

    val notification: Notification? = title?.let { Notification(it) }
}
