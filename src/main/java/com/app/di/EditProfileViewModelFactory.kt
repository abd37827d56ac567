/*
 * Creates the edit-profile view model for Koin from the Android application, one dependency taken
 * from the scope, and a Bundle passed as the first definition parameter.
 */
package com.app.di

import android.os.Bundle
import com.app.ui.editprofile.EditProfileViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object EditProfileViewModelFactory : Function2<Scope, DefinitionParameters, EditProfileViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): EditProfileViewModel {
        val bundle: Bundle? = parametersHolder.component1()
        // The !! throws NullPointerException when the Bundle passed in is null, so callers must
        // always supply one.
        return EditProfileViewModel(scope.androidApplication(), scope.get(), bundle!!)
    }
}
