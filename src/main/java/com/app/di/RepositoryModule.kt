/*
 * Registers the four repositories as Koin factories, so every injection builds a fresh instance.
 * Each constructor argument is resolved from the graph by its parameter type.
 */
package com.app.di

import com.app.repositories.AuthenticationRepository
import com.app.repositories.EarnHistoryRepository
import com.app.repositories.PaymentsRepository
import com.app.repositories.SurveyRepository
import org.koin.core.module.Module

object RepositoryModule : (Module) -> Unit {

    override fun invoke(module: Module) {

        module.factory {
            AuthenticationRepository(get(), get(), get(), get())
        }

        module.factory {
            SurveyRepository(get())
        }

        module.factory {
            EarnHistoryRepository(get())
        }

        module.factory {
            PaymentsRepository(get())
        }

    }

}
