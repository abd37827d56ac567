/*
 * Converts dates to and from dd/MM/yyyy text in the device locale, yielding empty text or null on
 * failure.
 */
package com.app.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.convertBirthDateToText() : String{
    return try {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        dateFormat.format(this)
    } catch (e: Exception) {
        ""
    }
}

fun String.convertTextToBirthDate() : Date?{
    return try {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy",Locale.getDefault())
        // Parsing is lenient, so 32/01/2000 rolls over to 1 February 2000.
        dateFormat.parse(this) ?: Date()
    } catch (e: Exception) {
        null
    }
}
