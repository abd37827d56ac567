/*
 * Pairs a list of Payment records with a next_token string declared non-null.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentsDTO(
    @SerializedName("next_token")
    val nextToken: String,
    @SerializedName("payments")
    val payments: List<Payment>
) : Serializable
