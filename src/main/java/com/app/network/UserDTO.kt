package com.app.network

import com.google.gson.annotations.SerializedName

/**
 * The profile; the screens read the snake_case names. price is the loyalty balance, gender the
 * Gender code ("male"/"female"), birthday "yyyy-MM-dd".
 */
data class UserDTO(
    @SerializedName("first_name")
    val first_name: String,
    @SerializedName("last_name")
    val last_name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("pic")
    val pic: String?,
    @SerializedName("price")
    val price: Double,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("birthday")
    val birthday: String,
    @SerializedName("city_id")
    val city_id: Int,
    @SerializedName("state_id")
    val state_id: Int,
    @SerializedName("referrer_url")
    val referrer_url: String
)
