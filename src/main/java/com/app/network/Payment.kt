/*
 * Models one payment record with an integer amount, a status, the owning user id and its nested
 * PaymentMethod.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Timestamps stay raw strings, and Serializable works here because PaymentMethod is Serializable
 * too.
 */
data class Payment(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("payment_method")
    val paymentMethod: PaymentMethod,
    @SerializedName("status")
    val status: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("user_id")
    val userId: Int
) : Serializable
