package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A method the user saved; the JSON key is "vlues" as spelled. Serializable because it travels in
 * RequestMoneyFragment.Params.
 */
data class UserPaymentMethod(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("vlues")
    val vlues: List<Vlue>,
    @SerializedName("payment_method")
    val paymentMethod: PaymentMethodX
) : Serializable
