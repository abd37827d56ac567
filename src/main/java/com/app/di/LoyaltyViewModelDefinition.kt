/*
 * Supplies Koin with a LoyaltyViewModel built only from the scope's application, ignoring any
 * definition parameters it receives.
 */
package com.app.di

import com.app.ui.main.loyalty.LoyaltyViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object LoyaltyViewModelDefinition : Function2<Scope, DefinitionParameters, LoyaltyViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): LoyaltyViewModel {
        // No repository is resolved here, only the Application.
        return LoyaltyViewModel(scope.androidApplication())
    }
}
