// Stand-in for the Desk360 support SDK's launcher (com.teldetro.desk360): opens the new-ticket screen.
package com.teldetro.desk360

import android.app.Activity
import android.content.Context
import android.content.Intent

object Desk360 {
    fun start(context: Context) {
        val intent = Intent(context, Desk360Activity::class.java)
        // Starting an activity from outside an activity needs its own task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
