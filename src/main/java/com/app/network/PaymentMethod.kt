/*
 * Describes a payment method with its minimum amount, sort order, status and the Parameter inputs
 * it needs.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key _order fills order, and updatedAt is typed Any, so callers must cast it.
 */
data class PaymentMethod(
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
