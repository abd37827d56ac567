/*
 * Shows the profile editor as the only root of a FragNav controller: the layout and container ids
 * go to the base class, and setupNavController wires this activity in as root and transaction
 * listener before initializing. The controller then asks getRootFragment for the fragment to show.
 */
package com.app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.R
import com.app.ui.base.AppFragNavActivity
import com.app.ui.editprofile.EditProfileFragment
import com.core.ui.DefaultViewModel
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.tabhistory.CurrentTabStrategy

class EditProfileActivity : AppFragNavActivity<DefaultViewModel>(
    R.layout.activity_edit_profile,
    R.id.fragmentContainer
), FragNavController.RootFragmentListener {

    override fun initViews() {
    }

    override fun initLiveDataObservers() {
    }

    override fun setupNavController(fragNavController: FragNavController, savedInstanceState: Bundle?) {
        with(fragNavController) {
            // CurrentTabStrategy keeps back navigation inside the current tab, and with one root
            // that is the only stack.
            navigationStrategy = CurrentTabStrategy()
            rootFragmentListener = this@EditProfileActivity
            transactionListener = this@EditProfileActivity
            // Runs last because initialization reads the listeners assigned just above.
            initialize(0, savedInstanceState)
        }
    }

    /**
     * The index is ignored, so each call builds a fresh fragment with Params(true) stored under
     * "KEY_PARAMS".
     */
    override fun getRootFragment(index: Int): Fragment {
        val editProfileFragment = EditProfileFragment()
        val bundle = Bundle().apply {
            putSerializable(
                "KEY_PARAMS",
                EditProfileFragment.Params(true)
            )
        }
        editProfileFragment.setArguments(bundle)
        return editProfileFragment
    }

    /**
     * Has to agree with getRootFragment, which only knows one root.
     */
    override fun getNumberOfRootFragments(): Int = 1
}
