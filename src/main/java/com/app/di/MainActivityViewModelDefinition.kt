/*
 * Produces a MainActivityViewModel for Koin using nothing but the application held by the calling
 * scope; definition parameters go unread.
 */
package com.app.di

import com.app.ui.main.MainActivityViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object MainActivityViewModelDefinition : Function2<Scope, DefinitionParameters, MainActivityViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): MainActivityViewModel {
        // androidApplication() depends on the Koin setup having an Android context registered.
        return MainActivityViewModel(scope.androidApplication())
    }
}
