/*
 * Gives the new-homes pager a fixed list of fragments, with each title chosen by position.
 */
package com.obtalor.oneroof.ui_app.new_homes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obtalor.baseutils.activity.BaseFragment

class NewHomesMainPagerAdapter(fragmentManager: FragmentManager, private val list: List<BaseFragment>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "Apartments & Terrace"
            1 -> "House & Land"
            2 -> "Builders"
            else -> super.getPageTitle(position)
        }
    }
}
