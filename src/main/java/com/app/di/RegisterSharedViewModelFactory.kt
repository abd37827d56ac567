/*
 * Creates the shared registration view model for Koin from the Android application and one
 * dependency resolved by the type its constructor expects; definition parameters are unused.
 */
package com.app.di

import com.app.ui.authentication.register.RegisterSharedViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object RegisterSharedViewModelFactory : Function2<Scope, DefinitionParameters, RegisterSharedViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterSharedViewModel {
        return RegisterSharedViewModel(scope.androidApplication(), scope.get())
    }
}
