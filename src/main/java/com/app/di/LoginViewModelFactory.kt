/*
 * Creates the login view model for Koin from the Android application and one dependency resolved
 * by type from the scope; definition parameters are unused.
 */
package com.app.di

import com.app.ui.authentication.login.LoginViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object LoginViewModelFactory : Function2<Scope, DefinitionParameters, LoginViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): LoginViewModel {
        return LoginViewModel(scope.androidApplication(), scope.get())
    }
}
