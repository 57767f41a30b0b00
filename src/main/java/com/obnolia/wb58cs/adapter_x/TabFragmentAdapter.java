/*
 * Serves a fixed list of fragments to a ViewPager, titling each tab with the string at the same
 * index.
 */
package com.obnolia.wb58cs.adapter_x;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, each titled for the tab layout set up with the pager.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    /**
     * The two lists must be the same length: the count comes from fragments, and a shorter titles
     * list throws in getPageTitle.
     */
    private List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
