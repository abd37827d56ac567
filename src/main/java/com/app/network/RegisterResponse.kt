/*
 * Holds two strings, phone and data, and is Java-serializable.
 */
package com.app.network

import java.io.Serializable

data class RegisterResponse(
    val phone: String,
    val data: String,
) : Serializable
