/*
 * Bundles a list of ProjectDTO entries with a nextToken string, both mapped through
 * SerializedName.
 */
package com.app.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class SurveyResponse(
    @SerializedName("projects") val projects: ArrayList<ProjectDTO>,
    @SerializedName("next_token") val nextToken: String,
) : Serializable
