/*
 * Creates the registration email-step view model for Koin from the Android application only; any
 * definition parameters are ignored.
 */
package com.app.di

import com.app.ui.authentication.register.RegisterEmailViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object RegisterEmailViewModelFactory : Function2<Scope, DefinitionParameters, RegisterEmailViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterEmailViewModel {
        // androidApplication() fails if Koin was started without an Android context.
        return RegisterEmailViewModel(scope.androidApplication())
    }
}
