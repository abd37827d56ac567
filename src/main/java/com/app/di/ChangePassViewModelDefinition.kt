/*
 * Creates a ChangePassViewModel for Koin from the scope's application and the
 * AuthenticationRepository looked up in that scope; any definition parameters passed are ignored.
 */
package com.app.di

import com.app.repositories.AuthenticationRepository
import com.app.ui.main.profile.changepass.ChangePassViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object ChangePassViewModelDefinition : Function2<Scope, DefinitionParameters, ChangePassViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ChangePassViewModel {
        // The get call resolves AuthenticationRepository from Koin, so that repository must
        // already be registered.
        return ChangePassViewModel(scope.androidApplication(), scope.get<AuthenticationRepository>())
    }
}
