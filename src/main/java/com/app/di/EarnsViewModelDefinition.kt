package com.app.di

import com.app.repositories.EarnHistoryRepository
import com.app.ui.main.loyalty.EarnsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

/**
 * Koin factory for EarnsViewModel; it fails at creation if no EarnHistoryRepository is registered
 * in the scope.
 */
internal object EarnsViewModelDefinition : Function2<Scope, DefinitionParameters, EarnsViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): EarnsViewModel {
        // The application comes from the Koin Android context, and no definition parameters are
        // read.
        return EarnsViewModel(scope.androidApplication(), scope.get<EarnHistoryRepository>())
    }
}
