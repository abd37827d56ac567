/*
 * Builds an AddPaymentMethodViewModel for Koin from a Bundle the caller passes as the first
 * definition parameter, plus the application and the PaymentsRepository resolved from the same
 * scope.
 */
package com.app.di

import android.os.Bundle
import com.app.repositories.PaymentsRepository
import com.app.ui.main.loyalty.AddPaymentMethodViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object AddPaymentMethodViewModelDefinition: Function2<Scope, DefinitionParameters, AddPaymentMethodViewModel>{
    /**
     * If the first parameter is null, the !! below throws a NullPointerException before the view
     * model is constructed.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) =
        AddPaymentMethodViewModel(
            definitionParameters.elementAt<Bundle?>(0, Bundle::class)!!,
            scope.androidApplication(),
            scope.get<PaymentsRepository>()
        )
}
