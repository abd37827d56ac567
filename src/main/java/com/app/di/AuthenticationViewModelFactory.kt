/*
 * Creates the registration view model for Koin from the Android application alone; any definition
 * parameters are ignored.
 */
package com.app.di

import com.app.ui.authentication.register.AuthenticationViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object AuthenticationViewModelFactory : Function2<Scope, DefinitionParameters, AuthenticationViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AuthenticationViewModel {
        // androidApplication() fails if Koin was started without an Android context.
        return AuthenticationViewModel(scope.androidApplication())
    }
}
