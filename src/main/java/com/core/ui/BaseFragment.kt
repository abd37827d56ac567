/*
 * Base for screens that inflate a layout, get a Koin view model keyed to the fragment's arguments,
 * and hand it the router of the host activity. The lifecycle sets the order: onAttach stores the
 * context, onCreate creates the view model on first access and sets its router, onCreateView
 * inflates rootLayout, and onViewCreated runs initViews, then the base observers, then the
 * subclass observers. The view model drives a blocking progress dialog through a LiveData flag and
 * reports errors through a callback that shows a Snackbar on rootLayout.
 */
package com.core.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.R
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

abstract class BaseFragment<T : BaseViewModel<ROUTER>, ROUTER : BaseRouter>(@LayoutRes val layoutId: Int) :
    Fragment() {

    // The view model type is taken from the first generic argument of the concrete subclass
    private val viewModelClass: KClass<T> by lazy {
        // The cast holds only when the concrete class extends BaseFragment directly with concrete
        // type arguments; an extra subclass level makes genericSuperclass a plain Class and the
        // cast throws ClassCastException.
        val superclass = javaClass.genericSuperclass as ParameterizedType
        (superclass.actualTypeArguments[0] as Class<T>).kotlin
    }

    protected lateinit var fragmentContext: Context

    lateinit var rootLayout: ViewGroup
    private var progressDialog: ProgressDialog? = null

    val viewModel: T by lazy {
        // The fragment arguments, or an empty Bundle when there are none, serve as the saved state
        // and are also passed as the creation parameter.
        getViewModel(qualifier = null, state = { arguments ?: Bundle() }, clazz = viewModelClass, parameters = { parametersOf(arguments) })
    }

    val compositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransitions()
        // This first read of viewModel creates it; the router comes from the host activity, so it
        // is null when the host is not a BaseActivity.
        viewModel.router = router
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootLayout = inflater.inflate(layoutId, container, false) as ViewGroup
        return rootLayout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initBaseLiveDataObservers()
        initLiveDataObservers()
    }

    private fun initBaseLiveDataObservers() {
        this.viewModel.showProgressDialog.observe(this.viewLifecycleOwner, Observer {
            if (it)
                showProgress()
            else
                hideProgress()
        })
        // runCatching swallows any failure in building or showing the Snackbar.
        this.viewModel.showError = {
            runCatching { Snackbar.make(rootLayout, it, Snackbar.LENGTH_LONG).show() }
        }
    }


    fun <T> getParamsSafe(key: String): T? {
        // Null when there are no arguments or no value under the key; the cast is unchecked, so a
        // wrong type fails only where the caller uses the result.
        return arguments?.get(key) as T
    }

    open fun setupTransitions() {

    }

    abstract fun initViews()

    abstract fun initLiveDataObservers()

    open fun showProgress() {
        // Each call creates a new dialog; any previous one is dismissed first, so two shows in a
        // row leave none behind.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog()
        progressDialog?.apply {
            show(this@BaseFragment.childFragmentManager, "PROGRESS")
        }
    }

    open fun hideProgress() {
        progressDialog?.dismiss()
    }


    // Null rather than throwing when the host or router type does not match.
    val router: ROUTER?
        get() = ((activity as? BaseActivity<*, *>)?._router) as? ROUTER

    open fun showBottomTabs(): Boolean {
        return false
    }

    class ProgressDialog : DialogFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.view_progress, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            dialog?.let {
                // Non-cancelable with a transparent window, so only the progress layout is
                // visible.
                isCancelable = false
                it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

}
