/*
 * Creates the new-password view model for Koin from the application, a Bundle taken as the first
 * definition parameter, and one dependency taken from the scope.
 */
package com.app.di

import android.os.Bundle
import com.app.ui.forgotpassword.NewPasswordViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object NewPasswordViewModelFactory : Function2<Scope, DefinitionParameters, NewPasswordViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NewPasswordViewModel {
        val bundle: Bundle? = parametersHolder.component1()
        // If the Bundle is null, the !! throws NullPointerException before the view model is
        // built.
        return NewPasswordViewModel(scope.androidApplication(), bundle!!, scope.get())
    }
}
