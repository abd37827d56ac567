/*
 * Supplies the loyalty screen's three pages by position; the count of 3 must match the positions
 * handled in createFragment, since any other position throws.
 */
package com.app.ui.main.loyalty

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class LoyaltyPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount(): Int = 3
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> EarnsFragment()
        1 -> MoneyRequestsFragment()
        2 -> EarnedFragment()
        else -> throw RuntimeException("")
    }

}
