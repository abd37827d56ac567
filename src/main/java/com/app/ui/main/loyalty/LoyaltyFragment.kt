/*
 * Hosts a three-page tab screen and a price label: the pager takes its pages from
 * LoyaltyPagerAdapter, the mediator titles each tab by position, and the price text follows the
 * view model's price stream. The user is fetched again every time the screen resumes.
 */
package com.app.ui.main.loyalty

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.app.ui.base.AppFragment
import com.core.utils.observe
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class LoyaltyFragment : AppFragment<LoyaltyViewModel>(R.layout.fragment_loyalty) {

    override fun showBottomTabs(): Boolean = true

    override fun setupTransitions() {

    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchUser()
    }

    override fun initViews() {
        val adapter = LoyaltyPagerAdapter(childFragmentManager, lifecycle)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // Keeps one page on each side of the current one alive while swiping.
        requireView().findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1

        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabLayout),
            requireView().findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.winnings)
                1 -> getString(R.string.winnig_request)
                2 -> getString(R.string.won)
                else -> throw RuntimeException()
            }
        }.attach()
    }

    override fun initLiveDataObservers() {
        observe(viewModel.price) {
            requireView().findViewById<TextView>(R.id.txPrice).text = it
        }
    }

}
