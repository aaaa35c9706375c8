/*
 * Supplies a fixed list of fragments to a view pager, one page per list entry, with the page count
 * taken from the list.
 */
package com.obtalor.oneroof.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obtalor.baseutils.activity.BaseFragment;

import java.util.List;

public class FiltersViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public FiltersViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
