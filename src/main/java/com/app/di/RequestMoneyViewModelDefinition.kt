/*
 * Builds a RequestMoneyViewModel for Koin from a Bundle that must arrive as the first definition
 * parameter, plus the application and PaymentsRepository from the scope.
 */
package com.app.di

import android.os.Bundle
import com.app.repositories.PaymentsRepository
import com.app.ui.main.loyalty.RequestMoneyViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object RequestMoneyViewModelDefinition :
    Function2<Scope, DefinitionParameters, RequestMoneyViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): RequestMoneyViewModel {
        // The Bundle is read as nullable and forced with !!, so a null first parameter throws a
        // NullPointerException before construction.
        return RequestMoneyViewModel(
            parameters.elementAt<Bundle?>(0, Bundle::class)!!,
            scope.androidApplication(), scope.get<PaymentsRepository>()
        )
    }
}
