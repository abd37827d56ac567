/*
 * Describes one named, typed input with a title, a string default value and integer min and max
 * bounds; the JSON key default_value maps to defaultValue.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Parameter(
    @SerializedName("default_value")
    val defaultValue: String,
    @SerializedName("max")
    val max: Int,
    @SerializedName("min")
    val min: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String
) : Serializable
