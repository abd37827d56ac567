/*
 * Base for repositories, giving each an injected authentication repository and a mapping from
 * exceptions to NetworkException.
 */
package com.core.ui

import com.app.repositories.AuthenticationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

abstract class BaseRepository : KoinComponent {
    val authenticationRepository: AuthenticationRepository by inject()


    /**
     * Any non-HTTP exception becomes code -1 with a fixed message.
     */
    fun handleException(ex: Exception): NetworkException {
        if (ex is HttpException) {
            return NetworkException(code = ex.code(), msg = ex.message())
        }
        return NetworkException(code = -1, msg = "Unknown Error")
    }
}
