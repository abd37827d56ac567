/*
 * Koin definition function that builds a DefaultViewModel from the Application held by the
 * resolving scope, so it can be used wherever a view model definition lambda is expected.
 */
package com.app.di

import com.core.ui.DefaultViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DefaultViewModelFactory : (Scope, DefinitionParameters) -> DefaultViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): DefaultViewModel {
        return DefaultViewModel(scope.androidApplication())
    }
}
