/*
 * Feeds ViewPager2 one page per fragment in the caller's list, in list order.
 */
package com.ixmevik.student.views.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class DialogGreenBgViewPagerAdapter(fragmentActivity: FragmentActivity, private var list:List<Fragment>) : FragmentStateAdapter(fragmentActivity) {
    private val TAG="DialogGreenBgViewPagerA"

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Hands back the caller's own instance rather than building one; a position outside the list
     * throws.
     */
    override fun createFragment(position: Int): Fragment {
        return list[position]
    }
}
