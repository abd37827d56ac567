/*
 * Builds a SplashViewModel for Koin from nothing but the calling scope's application, ignoring
 * definition parameters.
 */
package com.app.di

import com.app.ui.splash.SplashViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object SplashViewModelDefinition : Function2<Scope, DefinitionParameters, SplashViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SplashViewModel {
        // Only the Application is passed in.
        return SplashViewModel(scope.androidApplication())
    }
}
