/*
 * Activity that hosts fragment stacks in one container through FragNavController. After the base
 * activity creates the router, the controller is configured here and handed to the subclass with
 * the saved state so stacks can be set up or restored. Back presses pop the current stack until
 * its root, and the controller's state is saved into the activity's bundle.
 */
package com.core.ui

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions

abstract class BaseFragNavActivity<T : BaseViewModel<ROUTER>, ROUTER : BaseRouter>(@LayoutRes val layoutId: Int, @IdRes val fragNavContainerID: Int) : BaseActivity<T, ROUTER>(layoutId), FragNavController.TransactionListener {

    /**
     * Created with the activity, so getFragNav already returns it when the base class builds the
     * router, before it is configured.
     */
    protected val fragNavController = FragNavController(supportFragmentManager, fragNavContainerID)



    /**
     * super runs first, so the router exists before the subclass sets up navigation.
     */
    override fun viewsInitialized(saveInstanceState: Bundle?) {
        super.viewsInitialized(saveInstanceState)
        initializeFragNavController(saveInstanceState)
    }

    private fun initializeFragNavController(saveInstanceState: Bundle?) {
        fragNavController.setTransactionListener(this)
        fragNavController.defaultTransactionOptions = FragNavTransactionOptions.newBuilder().build()
        // Fragments left by navigating within a stack are detached, while those of other tabs are
        // only hidden on a switch.
        fragNavController.fragmentHideStrategy = FragNavController.DETACH_ON_NAVIGATE_HIDE_ON_SWITCH
        setupNavController(fragNavController, saveInstanceState)
    }

    abstract fun setupNavController(fragNavController: FragNavController, saveInstanceState: Bundle?)


    override fun onFragmentTransaction(fragment: Fragment?, transactionType: FragNavController.TransactionType) {

    }

    override fun onTabTransaction(fragment: Fragment?, index: Int) {


    }

    /**
     * Leaves the activity only from a stack's root fragment; otherwise one fragment is popped.
     */
    override fun onBackPressed() {
        if (fragNavController.isRootFragment) super.onBackPressed()
        else fragNavController.popFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the controller's stacks into the same bundle that setupNavController receives on
        // re-creation.
        fragNavController.onSaveInstanceState(outState)
    }

    override fun getFragNav(): FragNavController {
        return fragNavController
    }


}
