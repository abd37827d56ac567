/*
 * Produces a SurveyViewModel for Koin from the calling scope's application only; parameters passed
 * in go unread.
 */
package com.app.di

import com.app.ui.main.surveys.SurveyViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object SurveyViewModelDefinition : Function2<Scope, DefinitionParameters, SurveyViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SurveyViewModel {
        // No repository is resolved, so only the Android context registration matters here.
        return SurveyViewModel(scope.androidApplication())
    }
}
