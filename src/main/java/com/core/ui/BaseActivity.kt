/*
 * Base screen that pulls its view model from Koin, hands it a router and drives a shared progress
 * dialog from the view model's LiveData. onCreate fixes the order: content view, then router
 * setup, then subclass views, then observers. Subclasses supply the layout, the router factory,
 * the navigation controller and their own views and observers.
 */
package com.core.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.core.ui.BaseFragment.ProgressDialog
import com.ncapdevi.fragnav.FragNavController
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

abstract class BaseActivity<T : BaseViewModel<Router>, Router : BaseRouter>(@LayoutRes val viewId: Int) : AppCompatActivity() {
    private var progressDialog: ProgressDialog? = null
    /**
     * Resolved on first read of viewModel; the intent extras go in both as saved state and as
     * constructor parameters, with an empty Bundle as state when there are none.
     */
    private val viewModelLazy = lazy { getViewModel(qualifier = null, state = { intent.extras ?: Bundle() }, clazz = viewModelClass(), parameters = { parametersOf(intent.extras) }) }
    val viewModel: T get() = viewModelLazy.value
    val compositeDisposable = CompositeDisposable()
    protected lateinit var fragmentContext: Context

    // The view model type is the first type argument of the concrete activity's superclass.
    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): KClass<T> {
        return ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>).kotlin
    }

    /**
     * The router is assigned before initViews, so subclass views may already use viewModel.router,
     * and observers start only once views exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewId)
        viewsInitialized(savedInstanceState)
        initViews()
        initBaseLiveDataObservers()
        initLiveDataObservers()
    }

    var _router: Router? = null

    abstract fun createRouter(fragNavController: FragNavController?): Router
    /**
     * Builds and caches a router if it is read before viewsInitialized has set one.
     */
    val router: Router get() = _router ?: createRouter(getFragNav()).also { _router = it }

    open fun viewsInitialized(saveInstanceState: Bundle?) {
        // Replaces any router cached by an earlier read, so createRouter may run twice and the
        // view model always gets this latest one.
        _router = createRouter(getFragNav())
        viewModel.router = router
    }

    private fun initBaseLiveDataObservers() {
        // Bound to this activity's lifecycle, so updates arrive only while it is started.
        viewModel.showProgressDialog.observe(this, Observer { isShow ->
            when (isShow) {
                true -> showProgress()
                false -> hideProgress()
            }
        })
    }

    open fun showProgress() {
        // A new dialog replaces the reference each time; any previous one is dismissed first, so
        // two shows in a row leave none behind.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog()
        progressDialog?.show(supportFragmentManager, "PROGRESS")
    }


    open fun hideProgress() {
        progressDialog?.dismiss()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    abstract fun initViews()
    abstract fun initLiveDataObservers()

    abstract fun getFragNav(): FragNavController?
}
