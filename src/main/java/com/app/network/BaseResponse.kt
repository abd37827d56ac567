/*
 * Envelope around API payloads, in which every field, data included, may be null.
 */
package com.app.network

import java.io.Serializable

data class BaseResponse<T>(
        val status: String?,
        val type: String?,
        val error: String?,
        val messages: String?,
        val data: T?
) : Serializable
