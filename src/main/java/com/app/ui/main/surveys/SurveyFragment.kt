/*
 * Hosts a two-page tabbed pager of survey lists. initViews gives the ViewPager2 a
 * SurveyPagerAdapter built on the child fragment manager, then links the tab strip to the pager.
 * Each tab title is chosen from the page position.
 */
package com.app.ui.main.surveys

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.app.ui.base.AppFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class SurveyFragment : AppFragment<SurveyViewModel>(R.layout.fragment_survey) {
    private lateinit var adapter : SurveyPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initViews(){
        // The pages are child fragments tied to this fragment's lifecycle.
        adapter = SurveyPagerAdapter(childFragmentManager, lifecycle)

        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter

        // With only two pages, a limit of one keeps both pages created while either is shown.
        requireView().findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1
        // Titles must follow the adapter's page order: position 0 is the active list and position
        // 1 the passive list. Any other position throws, so a page added to the adapter also needs
        // a title here.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout), requireView().findViewById<ViewPager2>(R.id.viewPager)) { tab, position ->
            tab.text = when (position) {
                0 -> {
                    getString(R.string.particable)
                }
                1 -> {
                    getString(R.string.unparticable)
                }
                else -> { throw RuntimeException()}
            }
        }.attach()

    }

    override fun initLiveDataObservers() {
    }

    override fun setupTransitions() {
    }

    override fun showBottomTabs(): Boolean = true
}
