/*
 * Creates a SettingsViewModel for Koin from the scope's application and AuthenticationRepository;
 * the parameters argument is ignored.
 */
package com.app.di

import com.app.repositories.AuthenticationRepository
import com.app.ui.main.SettingsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object SettingsViewModelDefinition : Function2<Scope, DefinitionParameters, SettingsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsViewModel {
        // Resolving AuthenticationRepository requires that repository to be registered in Koin.
        return SettingsViewModel(scope.androidApplication(), scope.get<AuthenticationRepository>())
    }
}
