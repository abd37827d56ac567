/*
 * Describes one project as read from JSON, with Gson's SerializedName mapping each snake_case key
 * to a camelCase property, and implements Serializable so an instance can go through Java
 * serialization.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Dates stay raw strings and are not parsed here; updatedAt is typed Any, so its runtime type
 * follows whatever JSON value arrives.
 */
data class ProjectDTO(
    @SerializedName("code") val code: String,
    @SerializedName("description") val description: String,
    @SerializedName("disqualification_prize") val disqualificationPrize: Int,
    @SerializedName("ended_at") val endedAt: String,
    @SerializedName("id") val id: Int,
    @SerializedName("image") val image: String?,
    @SerializedName("name") val name: String,
    @SerializedName("potential_users") val potentialUsers: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("prize") val prize: Double,
    @SerializedName("sector_id") val sectorId: Int,
    @SerializedName("started_at") val startedAt: String,
    @SerializedName("status") val status: String,
    @SerializedName("type") val type: String,
    @SerializedName("updated_at") val updatedAt: Any,
    @SerializedName("url") val url: String,
    @SerializedName("user_count") val userCount: Int,
    @SerializedName("need_update_percent") val needUpdatePercent: Int? = null
) : Serializable
