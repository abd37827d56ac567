package com.core.utils

import com.app.network.BaseResponse
import com.google.gson.Gson
import retrofit2.HttpException

/**
 * Runs one API call. An HTTP error whose body is a BaseResponse becomes an ApiException, so
 * AppViewModel.handleError can show the server's messages; anything else passes through unchanged.
 */
suspend fun <T> runThrowing(block: suspend () -> T): T =
    try {
        block()
    } catch (ex: HttpException) {
        // A body that is not JSON (or is empty) leaves the original HttpException.
        val response = runCatching {
            // An error body can be read only once, so the HttpException passed on no longer holds
            // its body.
            Gson().fromJson(ex.response()?.errorBody()?.string(), BaseResponse::class.java)
        }.getOrNull()
        throw if (response != null) ApiException(response) else ex
    }
