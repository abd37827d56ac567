package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One saved value of a user payment method (e.g. an IBAN), shown one per line.
 */
data class Vlue(
    @SerializedName("value")
    val value: String
) : Serializable
