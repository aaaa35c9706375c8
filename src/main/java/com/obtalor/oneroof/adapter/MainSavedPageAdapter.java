/*
 * Supplies fragment pages and tab titles to a ViewPager from two parallel lists given by the
 * caller. The page count comes from titles, so fragments needs at least as many entries;
 * getItem(i) returns the fragment at the same index.
 */
package com.obtalor.oneroof.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainSavedPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public MainSavedPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For positions below the count the modulo leaves the index unchanged, returning the title
        // at that position.
        return titles.get(position % titles.size());
    }
}
