/*
 * Builds a ProfileViewModel for Koin from the scope's application and the AuthenticationRepository
 * registered in that scope; parameters are not used.
 */
package com.app.di

import com.app.repositories.AuthenticationRepository
import com.app.ui.main.profile.ProfileViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object ProfileViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProfileViewModel {
        // AuthenticationRepository must be resolvable from this scope.
        return ProfileViewModel(scope.androidApplication(), scope.get<AuthenticationRepository>())
    }
}
