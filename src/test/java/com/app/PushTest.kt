/*
 * Checks two parts of push messaging: MainActivity sends the device's push token to the server,
 * and the messaging service logs each message it receives under the FCM tag. The first test reads
 * the token through a listener, records HTTP answers with OkHttpLog while main starts, and waits
 * for a 200 answer to the update-push path that carries that token.
 */
package com.app

import com.app.ui.base.MyFirebaseMessagingService
import com.app.ui.main.MainActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Job 13: push registration and the messaging service. */
@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {
    @Test
    fun mainRegistersThePushToken() {
        signIn()
        var push = ""
        // The listener may run later; waitUntil polls, so a token that arrives late still matches.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { push = it }
        // use closes the log once the wait ends.
        OkHttpLog().use { log ->
            Robolectric.buildActivity(MainActivity::class.java).setup()
            waitUntil("the push token to be accepted") {
                // Each answer pairs a status code with a URL; the token is matched against the
                // registration_id query parameter.
                log.answers().any { (code, url) -> code == 200 && url.encodedPath == "/user/update-push" && url.queryParameter("registration_id") == push }
            }
        }
    }

    @Test
    fun serviceLogsWhatItReceives() {
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage("Ödemeniz yapıldı"))
        // Passes if any FCM log line contains the message text.
        assertTrue(ShadowLog.getLogsForTag("FCM").any { "Ödemeniz yapıldı" in it.msg })
    }
}
