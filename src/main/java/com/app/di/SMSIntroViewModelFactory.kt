/*
 * Koin definition function that creates an SMSIntroViewModel from the Application held by the
 * resolving scope.
 */
package com.app.di

import com.app.ui.authentication.sms.SMSIntroViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SMSIntroViewModelFactory : (Scope, DefinitionParameters) -> SMSIntroViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): SMSIntroViewModel {
        return SMSIntroViewModel(scope.androidApplication())
    }
}
