package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Wraps the user's saved methods under the "payment_methods" key of the response.
 */
data class UserPaymentMethodsDTO(
    @SerializedName("payment_methods")
    val paymentMethods: List<UserPaymentMethod>
) : Serializable
