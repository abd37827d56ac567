/*
 * Registers with Koin one ViewModel definition per class listed, and each definition builds its
 * object from the resolving scope and the call's parameters. Koin keys each definition by the type
 * its lambda returns, and a screen's request picks the matching definition.
 */
package com.app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each definition object resolves its dependencies only when a screen first asks for its
 * ViewModel, so a dependency with no definition in any loaded module fails at that moment, not at
 * compile time or app start.
 */
val viewModelModule = module {
    // Inside each lambda, this is the Koin Scope that resolves the request and it holds the
    // parameters passed at the injection site. Both are forwarded unchanged to the constructor.
    viewModel { DefaultViewModelFactory(this, it) }
    viewModel { SplashViewModelDefinition(this, it) }
    viewModel { AuthenticationViewModelFactory(this, it) }
    viewModel { AuthIntroViewModelFactory(this, it) }
    viewModel { LoginViewModelFactory(this, it) }
    viewModel { RegisterNameSurnameViewModelFactory(this, it) }
    viewModel { RegisterSharedViewModelFactory(this, it) }
    viewModel { RegisterGenderViewModelFactory(this, it) }
    viewModel { RegisterEmailViewModelFactory(this, it) }
    viewModel { SMSIntroViewModelFactory(this, it) }
    viewModel { SMSInputViewModelDefinition(this, it) }
    viewModel { SMSCodeViewModelDefinition(this, it) }
    viewModel { MainActivityViewModelDefinition(this, it) }
    viewModel { SurveyViewModelDefinition(this, it) }
    viewModel { LoyaltyViewModelDefinition(this, it) }
    viewModel { ProfileViewModelDefinition(this, it) }
    viewModel { SurveyListViewModelDefinition(this, it) }
    viewModel { EarnsViewModelDefinition(this, it) }
    viewModel { EarnedViewModelDefinition(this, it) }
    viewModel { MoneyRequestsViewModelDefinition(this, it) }
    viewModel { UserPaymentMethodsViewModelDefinition(this, it) }
    viewModel { RequestMoneyViewModelDefinition(this, it) }
    viewModel { AddPaymentMethodViewModelDefinition(this, it) }
    viewModel { SettingsViewModelDefinition(this, it) }
    viewModel { ChangePassViewModelDefinition(this, it) }
    viewModel { EditProfileViewModelFactory(this, it) }
    viewModel { ForgotPasswordViewModelFactory(this, it) }
    viewModel { ForgotPasswordCodeViewModelFactory(this, it) }
    // Because each definition is keyed by its returned type, a new entry should return a class not
    // already listed here. Otherwise two definitions share one key.
    viewModel { NewPasswordViewModelFactory(this, it) }
}
