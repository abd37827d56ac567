/*
 * One earning record from the earn history, mapped from snake_case JSON keys by Gson's
 * SerializedName annotations.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * subUser and updatedAt are typed Any, so they hold whatever JSON shape the server sends, without
 * a typed model.
 */
data class Earn(
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("id") val id: Int,
    @SerializedName("master_id") val masterId: Int,
    @SerializedName("prize") val prize: Int,
    @SerializedName("project") val project: ProjectDTO,
    @SerializedName("project_id") val projectId: Int,
    @SerializedName("status") val status: String,
    @SerializedName("sub_user") val subUser: Any,
    @SerializedName("sub_user_id") val subUserId: Int,
    @SerializedName("type") val type: String,
    @SerializedName("updated_at") val updatedAt: Any,
    @SerializedName("user_id") val userId: Int
) : Serializable
