/*
 * Supplies the tabs of the new-homes filter screen from a fixed list of fragments. Pages appear in
 * list order. The first three positions get hard-coded titles. The resume-only-current behaviour
 * means only the visible fragment is resumed.
 */
package com.obtalor.oneroof.ui_app.new_homes.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obtalor.baseutils.activity.BaseFragment

/**
 * 新房过滤界面选项卡
 * */
class NewHomesFilterPagerAdapter(fragmentManager: FragmentManager, list: List<BaseFragment>) : FragmentPagerAdapter(
    fragmentManager,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    /**
     * The list is stored as given; its size sets the page count.
     */
    private val fragments: List<BaseFragment> = list

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Titles depend only on the index, so reordering the fragment list needs matching changes
     * here. From index 3 upward, the base PagerAdapter title, which is null, is returned.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when {
            position == 0 -> {
                "Apartments & Terrace"
            }
            position == 1 -> {
                "House & Land"
            }
            position == 2 -> {
                "Builders"
            }
            else -> {
                super.getPageTitle(position)
            }
        }

    }
}
