/*
 * Creates the name-and-surname registration view model for Koin from the application, a Bundle
 * passed as the first definition parameter, and one dependency taken from the scope.
 */
package com.app.di

import android.os.Bundle
import com.app.ui.authentication.register.RegisterNameSurnameViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object RegisterNameSurnameViewModelFactory : Function2<Scope, DefinitionParameters, RegisterNameSurnameViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterNameSurnameViewModel {
        // The Bundle is declared nullable, so the !! below turns a null argument into a
        // NullPointerException.
        val bundle: Bundle? = parametersHolder.component1()
        return RegisterNameSurnameViewModel(scope.androidApplication(), bundle!!, scope.get())
    }
}
