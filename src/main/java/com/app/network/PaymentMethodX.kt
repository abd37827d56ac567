/*
 * Carries the same fields and JSON keys as PaymentMethod, but under a separate type.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Data-class equality checks the class, so a PaymentMethodX never equals a PaymentMethod with
 * identical values.
 */
data class PaymentMethodX(
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("min_amount")
    val minAmount: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("_order")
    val order: Int,
    @SerializedName("parameters")
    val parameters: List<Parameter>,
    @SerializedName("status")
    val status: String,
    @SerializedName("updated_at")
    val updatedAt: Any
) : Serializable
