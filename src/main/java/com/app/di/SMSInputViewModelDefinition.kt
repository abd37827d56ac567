/*
 * Produces an SMSInputViewModel for Koin from the scope's application alone, without reading any
 * definition parameters.
 */
package com.app.di

import com.app.ui.authentication.sms.SMSInputViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object SMSInputViewModelDefinition : Function2<Scope, DefinitionParameters, SMSInputViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SMSInputViewModel {
        // No repository is involved, only the Application.
        return SMSInputViewModel(scope.androidApplication())
    }
}
