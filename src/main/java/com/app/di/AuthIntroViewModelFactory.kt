/*
 * Creates the intro view model for Koin from the Android application and two dependencies taken
 * from the scope; any definition parameters are ignored.
 */
package com.app.di

import com.app.ui.authentication.intro.AuthIntroViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object AuthIntroViewModelFactory : Function2<Scope, DefinitionParameters, AuthIntroViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AuthIntroViewModel {
        // Each get() resolves by the type the constructor expects in that position.
        return AuthIntroViewModel(scope.androidApplication(), scope.get(), scope.get())
    }
}
