package com.app.network

import com.google.gson.annotations.SerializedName

/**
 * Answer of login, phone confirmation, Facebook login and profile. An empty auth from the Facebook
 * login means no account yet; the profile answer carries only the user.
 */
data class ValidatePhoneResponse(
    @SerializedName("auth")
    val auth: String?,
    @SerializedName("user")
    val user: UserDTO?
)
