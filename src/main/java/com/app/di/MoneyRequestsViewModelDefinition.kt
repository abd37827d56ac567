/*
 * Creates a MoneyRequestsViewModel for Koin from the scope's application and its
 * PaymentsRepository, ignoring the parameters argument passed in.
 */
package com.app.di

import com.app.repositories.PaymentsRepository
import com.app.ui.main.loyalty.MoneyRequestsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object MoneyRequestsViewModelDefinition : Function2<Scope, DefinitionParameters, MoneyRequestsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MoneyRequestsViewModel {
        // Same dependency pair as the earned view model: the Application and PaymentsRepository,
        // both taken from one scope.
        return MoneyRequestsViewModel(scope.androidApplication(), scope.get<PaymentsRepository>())
    }
}
