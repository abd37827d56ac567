/*
 * Creates the reset-code view model for Koin. The caller must pass a Bundle as the first
 * definition parameter, and it goes between the application and one dependency taken from the
 * scope.
 */
package com.app.di

import android.os.Bundle
import com.app.ui.forgotpassword.ForgotPasswordCodeViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object ForgotPasswordCodeViewModelFactory : Function2<Scope, DefinitionParameters, ForgotPasswordCodeViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ForgotPasswordCodeViewModel {
        val bundle: Bundle? = parametersHolder.component1()
        // A null Bundle fails here with NullPointerException before the view model is built.
        return ForgotPasswordCodeViewModel(scope.androidApplication(), bundle!!, scope.get())
    }
}
