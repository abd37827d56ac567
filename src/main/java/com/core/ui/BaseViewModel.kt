/*
 * Base state for view models: a disposable bag, an optional router, progress flags that start at
 * false, and an optional error callback.
 */
package com.core.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel<ROUTER : BaseRouter>(
    val state: Bundle?,
    application: Application
) :
    AndroidViewModel(application) {

    protected var compositeDisposable = CompositeDisposable()
    var router: ROUTER? = null
    var showProgressDialog = MutableLiveData<Boolean>(false)
    var showInnerProgress = MutableLiveData<Boolean>(false)
    var showError: ((String) -> Unit)? = null

    /**
     * The application context is used so that the view model never holds a shorter-lived activity.
     */
    val context: Context
        get() = getApplication<Application>().applicationContext
    var arguments: Bundle? = null
}
