/*
 * Builds a SurveyListViewModel for Koin from a Bundle given as the first definition parameter,
 * plus the scope's application and SurveyRepository.
 */
package com.app.di

import android.os.Bundle
import com.app.repositories.SurveyRepository
import com.app.ui.main.surveys.particible.SurveyListViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object SurveyListViewModelDefinition : Function2<Scope, DefinitionParameters, SurveyListViewModel> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SurveyListViewModel {
        // The Bundle is read as a non-null type with no !!, so the first parameter goes straight
        // to the constructor; SurveyRepository must be registered in Koin.
        return SurveyListViewModel(
            definitionParameters.elementAt<Bundle>(0, Bundle::class),
            scope.androidApplication(), scope.get<SurveyRepository>()
        )
    }
}
