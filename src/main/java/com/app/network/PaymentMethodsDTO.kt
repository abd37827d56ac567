/*
 * Wraps the list of PaymentMethod entries found under the payment_methods key.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentMethodsDTO(
    @SerializedName("payment_methods")
    val paymentMethods: List<PaymentMethod>
) : Serializable
