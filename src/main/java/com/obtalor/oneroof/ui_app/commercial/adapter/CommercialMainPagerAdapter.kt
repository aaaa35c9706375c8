/*
 * Serves a fixed fragment list to a ViewPager page by page and labels positions 0 to 2 with
 * two-line titles. The fragments are built by the list's owner, getItem only indexes into the
 * list, and only the fragment on screen is moved to resumed.
 */
package com.obtalor.oneroof.ui_app.commercial.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obtalor.baseutils.activity.BaseFragment

class CommercialMainPagerAdapter(
    fragmentManager: FragmentManager,
    list: List<BaseFragment>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: List<BaseFragment> = list

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * FragmentPagerAdapter asks for a position only when no fragment for it is attached yet, so an
     * instance may be reattached rather than recreated.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * "\n" splits each title over two tab lines. Position 3 or higher returns the null default.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> {
                return "Commercial\nfor Sale"
            }
            1 -> {
                return "Commercial\nfor Lease"
            }
            2 -> {
                return "Businesses\nfor Sale"
            }
        }
        return super.getPageTitle(position)
    }
}
