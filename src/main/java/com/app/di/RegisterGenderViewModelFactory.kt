/*
 * Creates the registration gender-step view model for Koin from the Android application only; any
 * definition parameters are ignored.
 */
package com.app.di

import com.app.ui.authentication.register.RegisterGenderViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object RegisterGenderViewModelFactory : Function2<Scope, DefinitionParameters, RegisterGenderViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterGenderViewModel {
        // Each call builds a new instance, and nothing is kept in this object.
        return RegisterGenderViewModel(scope.androidApplication())
    }
}
