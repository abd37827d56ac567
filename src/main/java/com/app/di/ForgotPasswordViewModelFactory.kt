/*
 * Creates the forgot-password view model for Koin from the Android application and one dependency
 * resolved by type from the scope; definition parameters are unused.
 */
package com.app.di

import com.app.ui.forgotpassword.ForgotPasswordViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object ForgotPasswordViewModelFactory : Function2<Scope, DefinitionParameters, ForgotPasswordViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ForgotPasswordViewModel {
        return ForgotPasswordViewModel(scope.androidApplication(), scope.get())
    }
}
