/*
 * Gives a ViewPager, through FragmentPagerAdapter, a caller-supplied list of fragments: page i is
 * the fragment at index i, and the page count is the list size.
 */
package com.huawei.netopen.homenetwork.setting.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * adapter backed by a list of fragments
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference; it must not be null, because getCount reads its size directly.
     */
    private final List<Fragment> fragments;

    /**
     * constructor .
     *
     * @param fragmentManager FragmentManager
     * @param fragments       List<Fragment>
     */
    public FragmentListAdapter(FragmentManager fragmentManager,
                               List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
