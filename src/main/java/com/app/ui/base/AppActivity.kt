/*
 * Base activity for screens without fragment navigation: the router is built from the activity
 * alone, and no FragNavController is given to the base class.
 */
package com.app.ui.base

import com.app.ui.AppRouter
import com.core.ui.BaseActivity
import com.ncapdevi.fragnav.FragNavController

abstract class AppActivity<VM : AppViewModel>(layoutId: Int) : BaseActivity<VM, AppRouter>(layoutId) {

    override fun createRouter(fragNavController: FragNavController?): AppRouter {
        return AppRouter(activity = this)
    }

    override fun getFragNav(): FragNavController? {
        return null
    }
}
