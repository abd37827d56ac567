package com.app.di

import com.app.repositories.EarnHistoryRepository
import com.app.ui.main.loyalty.EanrsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

/**
 * Koin factory for EanrsViewModel; it fails at creation if no EarnHistoryRepository is registered
 * in the scope.
 */
internal object EanrsViewModelDefinition : Function2<Scope, DefinitionParameters, EanrsViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): EanrsViewModel {
        return EanrsViewModel(scope.androidApplication(), scope.get<EarnHistoryRepository>())
    }
}
