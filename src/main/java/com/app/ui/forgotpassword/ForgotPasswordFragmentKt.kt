@file:JvmName("ForgotPasswordFragmentKt")

package com.app.ui.forgotpassword

/**
 * True only for a non-empty run of digits. The emptiness check matters because all() is true for
 * "".
 */
fun String.isNumber() = all { it.isDigit() } && isNotEmpty()
