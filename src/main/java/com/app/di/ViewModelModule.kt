package com.app.di

import com.app.ui.authentication.intro.AuthIntroViewModel
import com.app.ui.authentication.login.LoginViewModel
import com.app.ui.authentication.register.AuthenticationViewModel
import com.app.ui.authentication.register.RegisterEmailViewModel
import com.app.ui.authentication.register.RegisterGenderViewModel
import com.app.ui.authentication.register.RegisterNameSurnameViewModel
import com.app.ui.authentication.register.RegisterSharedViewModel
import com.app.ui.authentication.sms.SMSCodeViewModel
import com.app.ui.authentication.sms.SMSInputViewModel
import com.app.ui.authentication.sms.SMSIntroViewModel
import com.app.ui.editprofile.EditProfileViewModel
import com.app.ui.forgotpassword.ForgotPasswordCodeViewModel
import com.app.ui.forgotpassword.ForgotPasswordViewModel
import com.app.ui.forgotpassword.NewPasswordViewModel
import com.app.ui.main.MainActivityViewModel
import com.app.ui.main.SettingsViewModel
import com.app.ui.main.loyalty.AddPaymentMethodViewModel
import com.app.ui.main.loyalty.EanrsViewModel
import com.app.ui.main.loyalty.EarnedViewModel
import com.app.ui.main.loyalty.LoyaltyViewModel
import com.app.ui.main.loyalty.MoneyRequestsViewModel
import com.app.ui.main.loyalty.RequestMoneyViewModel
import com.app.ui.main.loyalty.UserPaymentMethodsViewModel
import com.app.ui.main.profile.ProfileViewModel
import com.app.ui.main.profile.changepass.ChangePassViewModel
import com.app.ui.main.surveys.SurveyViewModel
import com.app.ui.main.surveys.particible.SurveyListViewModel
import com.app.ui.splash.SplashViewModel
import com.core.ui.DefaultViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get() is resolved only when a screen first asks for its ViewModel, so a dependency with no
 * definition in any loaded module fails at that moment, not at compile time or app start.
 */
val viewModelModule = module {
    // viewModel ties each instance to the requesting owner's ViewModelStore, so it survives
    // configuration changes and each owner gets its own instance.
    viewModel { DefaultViewModel(get()) }
    viewModel { SplashViewModel(get(), get()) }
    viewModel { AuthenticationViewModel(get()) }
    viewModel { AuthIntroViewModel(get(), get()) }
    // Each get() resolves by the type of the constructor parameter in that position, so two
    // parameters of the same type receive the same definition.
    viewModel { LoginViewModel(get(), get(), get()) }
    viewModel { RegisterNameSurnameViewModel(get()) }
    viewModel { RegisterSharedViewModel(get()) }
    viewModel { RegisterGenderViewModel(get()) }
    viewModel { RegisterEmailViewModel(get()) }
    viewModel { SMSIntroViewModel(get()) }
    viewModel { SMSInputViewModel(get(), get()) }
    viewModel { SMSCodeViewModel(get(), get(), get()) }
    viewModel { MainActivityViewModel(get()) }
    viewModel { SurveyViewModel(get(), get()) }
    // Adding a constructor parameter needs a matching get() here, or this line stops compiling.
    viewModel { LoyaltyViewModel(get(), get(), get(), get()) }
    viewModel { ProfileViewModel(get(), get(), get(), get()) }
    viewModel { SurveyListViewModel(get()) }
    viewModel { EanrsViewModel(get()) }
    viewModel { EarnedViewModel(get()) }
    viewModel { MoneyRequestsViewModel(get()) }
    viewModel { UserPaymentMethodsViewModel(get(), get()) }
    viewModel { RequestMoneyViewModel(get(), get()) }
    viewModel { AddPaymentMethodViewModel(get()) }
    viewModel { SettingsViewModel(get(), get()) }
    viewModel { ChangePassViewModel(get()) }
    viewModel { EditProfileViewModel(get(), get()) }
    viewModel { ForgotPasswordViewModel(get()) }
    viewModel { ForgotPasswordCodeViewModel(get()) }
    viewModel { NewPasswordViewModel(get()) }
}
