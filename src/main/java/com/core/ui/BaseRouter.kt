/*
 * Handles navigation for screens. Fragment moves go through an optional FragNavController, and
 * activity launches and browser links go through a Context. Subclasses call the protected push,
 * clear-top and replace helpers. Each helper first writes any BaseParams into the fragment's
 * arguments bundle, then hands the fragment to the controller. Activity launches carry the same
 * params as intent extras instead. When the controller is null, every fragment operation does
 * nothing.
 */
package com.core.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.core.utils.BaseParams
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions

abstract class BaseRouter(
    private val fragNavController: FragNavController?,
    private val context: Context
) {
    protected fun pushFragment(
        fragment: Fragment,
        sharedElementList: List<Pair<View, String>>? = null,
        params: BaseParams? = null
    ) {
        val option = FragNavTransactionOptions.newBuilder()
        sharedElementList?.forEach { pair ->
            option.addSharedElement(pair)
        }
        if (params != null) {
            // This replaces any arguments bundle the fragment already had rather than merging with
            // it, and it must happen before the fragment is handed to the controller.
            fragment.arguments = params.toBundle()
        }
        fragNavController?.pushFragment(fragment, option.build())
    }

    fun openBrowser(url: String) {
        try {
            // Uri.parse does not check the string, so a malformed or unhandled URL shows up only
            // as ActivityNotFoundException, which is logged and ignored.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    protected fun pushFragmentClearTop(
        fragment: Fragment,
        sharedElementList: List<Pair<View, String>>? = null,
        params: BaseParams? = null
    ) {
        val option = FragNavTransactionOptions.newBuilder()
        sharedElementList?.forEach { pair ->
            option.addSharedElement(pair)
        }
        if (params != null) {
            fragment.arguments = params.toBundle()
        }
        // The controller's stack is cleared before the replace, so the new fragment does not sit
        // above earlier entries.
        fragNavController?.clearStack(0)
        fragNavController?.replaceFragment(fragment)
    }


    protected fun replaceFragment(
        fragment: Fragment,
        sharedElementList: List<Pair<View, String>>? = null,
        params: BaseParams? = null
    ) {
        val option = FragNavTransactionOptions.newBuilder()
        sharedElementList?.forEach { pair ->
            option.addSharedElement(pair)
        }
        if (params != null) {
            fragment.arguments = params.toBundle()
        }
        // The current fragment is swapped in place rather than pushed, so pop does not return to
        // the fragment it replaced.
        fragNavController?.replaceFragment(fragment)
    }


    fun pop() {
        fragNavController?.popFragment()

    }


    fun launchActivity(activityClass: Class<out BaseActivity<*, *>>, params: BaseParams? = null) {
        Intent(context, activityClass).also {
            // Extras are added only when params are given; the launched activity reads them from
            // its intent.
            params?.also { params ->
                it.putExtras(params.toBundle())
            }
            context.startActivity(it)
        }
    }

    fun launchActivityNewTask(
        activityClass: Class<out BaseActivity<*, *>>,
        params: BaseParams? = null
    ) {
        Intent(context, activityClass).also { intent ->
            params?.also { params ->
                intent.putExtras(params.toBundle())
            }

            // Flags are set on the same intent before starting it, so the existing task is
            // cleared; clearing the task takes effect only with a new task.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_NEW_TASK

            )
            context.startActivity(intent)
            // The caller is finished only when the context is a BaseActivity; an application
            // context has nothing to finish.
            if (context is BaseActivity<*, *>) {
                context.finish()
            }

        }
    }
}
