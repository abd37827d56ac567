/*
 * One page of earn history, along with the token that requests the next page.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EarnHistoryDTO(
    @SerializedName("earns") val earns: List<Earn>,
    @SerializedName("next_token") val nextToken: String
) : Serializable
