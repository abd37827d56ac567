/*
 * Checks form input. Each check returns true only when the whole string passes.
 */
package com.core.ui

import android.util.Patterns
import kotlin.text.Regex

object FormValidator {

    fun validateName(name: String): Boolean {
        // Any space gives two or more parts: "Ann Lee" splits into 2 and passes, while "Ann" stays
        // 1 and fails.
        return name.split(" ").size > 1
    }

    fun validateEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun validateUsername(username: String): Boolean {
        // matches needs the full string to be 3 to 15 letters, digits, underscores or hyphens:
        // "ab" fails and "ab_1" passes.
        return Regex("^[a-zA-Z0-9_-]{3,15}").matches(username)
    }

    fun validatePassword(password: String): Boolean {
        return Regex("^[a-zA-Z0-9_-]{3,15}").matches(password)
    }

    fun validPhoneNumber(number: String): Boolean {
        return Patterns.PHONE.matcher(number).matches()
    }

}
