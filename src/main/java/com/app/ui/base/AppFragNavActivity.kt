/*
 * Base activity for screens with fragment navigation: the router wraps the FragNavController
 * together with the activity, and activity results are passed on after the base class has handled
 * them.
 */
package com.app.ui.base

import android.content.Intent
import com.app.ui.AppRouter
import com.core.ui.BaseFragNavActivity
import com.ncapdevi.fragnav.FragNavController

abstract class AppFragNavActivity<VM : AppViewModel>(layoutId: Int, fragNavContainerID: Int) :
    BaseFragNavActivity<VM, AppRouter>(layoutId, fragNavContainerID) {

    override fun createRouter(fragNavController: FragNavController?): AppRouter {
        return AppRouter(fragNavController, activity = this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // manually forward the result to the fragments of the current stack and the current dialog
        fragNavController.getCurrentStack()?.let {
            // Every fragment in the current stack gets the result, not only the top one, so each
            // must check requestCode itself; a null stack forwards nothing.
            for (fragment in it) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
        fragNavController.getCurrentDialogFrag()?.let{
            it.onActivityResult(requestCode, resultCode, data)
        }

    }


}
