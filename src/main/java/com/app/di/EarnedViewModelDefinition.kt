/*
 * Supplies Koin with an EarnedViewModel wired to the scope's application and its
 * PaymentsRepository; definition parameters are accepted only to match Function2 and are never
 * read.
 */
package com.app.di

import com.app.repositories.PaymentsRepository
import com.app.ui.main.loyalty.EarnedViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object EarnedViewModelDefinition : Function2<Scope, DefinitionParameters, EarnedViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): EarnedViewModel {
        // Resolving PaymentsRepository requires a matching Koin definition.
        return EarnedViewModel(scope.androidApplication(), scope.get<PaymentsRepository>())
    }
}
