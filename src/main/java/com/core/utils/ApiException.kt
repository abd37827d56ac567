/*
 * Wraps a failed BaseResponse in an exception so that it can be thrown and caught.
 */
package com.core.utils

import com.app.network.BaseResponse

data class ApiException(val response: BaseResponse<*>) : Exception()
