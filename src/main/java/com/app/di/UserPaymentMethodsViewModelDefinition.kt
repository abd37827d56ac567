/*
 * Builds a UserPaymentMethodsViewModel for Koin from a Bundle the caller passes as the first
 * definition parameter, plus the scope's application and PaymentsRepository.
 */
package com.app.di

import android.os.Bundle
import com.app.repositories.PaymentsRepository
import com.app.ui.main.loyalty.UserPaymentMethodsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object UserPaymentMethodsViewModelDefinition :
    Function2<Scope, DefinitionParameters, UserPaymentMethodsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): UserPaymentMethodsViewModel {
        // As in the other payment definitions, the nullable Bundle is forced with !!, so a null
        // first parameter throws a NullPointerException before construction.
        return UserPaymentMethodsViewModel(
            parameters.elementAt<Bundle?>(0, Bundle::class)!!,
            scope.androidApplication(), scope.get<PaymentsRepository>()
        )
    }
}
