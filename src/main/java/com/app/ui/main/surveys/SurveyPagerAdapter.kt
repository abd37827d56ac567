/*
 * Supplies the pager's two pages. Each is a new SurveyListFragment, told through its arguments
 * which list it shows.
 */
package com.app.ui.main.surveys

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.app.ui.main.surveys.particible.SurveyListFragment

class SurveyPagerAdapter( fm: FragmentManager, lifecycle:Lifecycle) : FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = SurveyListFragment()
        fragment.arguments = Bundle()
        // Position 0 gets ACTIVE and every other position gets PASSIVE. The params are stored
        // under the KEY_PARAMS key.
        fragment.arguments!!.putSerializable(
            "KEY_PARAMS", SurveyListFragment.Params(
            if (position == 0) SurveyListFragment.ListType.ACTIVE else SurveyListFragment.ListType.PASSIVE ))
        return fragment
    }

}
