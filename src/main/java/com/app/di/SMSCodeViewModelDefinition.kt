/*
 * Supplies Koin with an SMSCodeViewModel wired to the scope's application and its
 * AuthenticationRepository; definition parameters are accepted but never read.
 */
package com.app.di

import com.app.repositories.AuthenticationRepository
import com.app.ui.authentication.sms.SMSCodeViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object SMSCodeViewModelDefinition : Function2<Scope, DefinitionParameters, SMSCodeViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SMSCodeViewModel {
        // The AuthenticationRepository is resolved from the same scope as the Application.
        return SMSCodeViewModel(scope.androidApplication(), scope.get<AuthenticationRepository>())
    }
}
