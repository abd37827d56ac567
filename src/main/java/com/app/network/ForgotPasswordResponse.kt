/*
 * Reply holding a non-null data string and an optional phone.
 */
package com.app.network

data class ForgotPasswordResponse(
    val data: String,
    val phone: String?
)
