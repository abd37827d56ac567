/*
 * Hosts the tabbed main screen, keeping a bottom navigation bar and a FragNav controller in step
 * both ways. Menu taps switch the controller's tab, and when the controller's history strategy
 * switches tab by itself, the menu selection is moved to match. Each tab's root fragment is built
 * on request by getRootFragment, and on creation the view model runs updatePush.
 */
package com.app.ui.main

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.R
import com.app.ui.base.AppFragNavActivity
import com.app.ui.main.loyalty.LoyaltyFragment
import com.app.ui.main.profile.ProfileFragment
import com.app.ui.main.surveys.SurveyFragment
import com.core.ui.BaseFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavSwitchController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy

/**
 * Tab indexes shared by the menu listener, the strategy callback and getRootFragment, so each
 * index must mean the same tab in all three places.
 */
private const val INDEX_FIRST_TAB = 0
private const val INDEX_SECOND_TAB = 1
private const val INDEX_THIRD_TAB = 2

class MainActivity : AppFragNavActivity<MainActivityViewModel>(
    R.layout.activity_main,
    R.id.fragmentContainer
), FragNavController.RootFragmentListener {

    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.updatePush()
    }

    override fun initLiveDataObservers() {

    }

    /**
     * Tab index to menu item id, read when the controller switches tab; for example index 1
     * selects menuItemLoyalty.
     */
    private val bottomMenuOptionsMap = hashMapOf<Int, Int>().apply {
        put(INDEX_FIRST_TAB, R.id.menuItemSurveys)
        put(INDEX_SECOND_TAB, R.id.menuItemLoyalty)
        put(INDEX_THIRD_TAB, R.id.menuItemProfle)
    }

    override fun setupNavController(fragNavController: FragNavController, savedInstanceState: Bundle?) {
        fragNavController.navigationStrategy = UniqueTabHistoryStrategy(object : FragNavSwitchController {
            override fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?) {
                // Setting selectedItemId fires the item-selected listener below, which calls
                // switchTab again with the same index.
                findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = bottomMenuOptionsMap[index]!!
            }
        })

        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.menuItemSurveys -> {
                    fragNavController.switchTab(INDEX_FIRST_TAB)
                }
                R.id.menuItemLoyalty -> {
                    fragNavController.switchTab(INDEX_SECOND_TAB)
                }
                R.id.menuItemProfle -> {
                    fragNavController.switchTab(INDEX_THIRD_TAB)
                }
            }
            // Returning true lets the bar show the tapped item as selected, even for ids not
            // handled above.
            true
        }

        // The listeners and hide strategy must be set before initialize, which builds tab 0 or
        // restores saved tab state from savedInstanceState.
        fragNavController.rootFragmentListener = this
        fragNavController.transactionListener = this
        // DETACH detaches the fragments of tabs that are not shown instead of only hiding them.
        fragNavController.fragmentHideStrategy = FragNavController.DETACH
        fragNavController.initialize(INDEX_FIRST_TAB, savedInstanceState)
    }

    override fun onTabTransaction(fragment: Fragment?, index: Int) {
        super.onTabTransaction(fragment, index)
        if (fragment is BaseFragment<*, *>) {

        }
    }

    /**
     * Called by the controller for each tab root: indexes 0, 1 and 2 give the survey, loyalty and
     * profile fragments, and any other index throws.
     */
    override fun getRootFragment(index: Int): Fragment {
        return when (index) {
            INDEX_FIRST_TAB -> SurveyFragment()
            INDEX_SECOND_TAB -> LoyaltyFragment()
            INDEX_THIRD_TAB -> ProfileFragment()
            else -> throw IllegalStateException("Need to send an index that we know")
        }
    }

    override fun getNumberOfRootFragments(): Int = 4
}
