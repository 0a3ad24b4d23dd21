/*
 * Pages a fixed list of fragments in a ViewPager, pairing each fragment with a title by index.
 * When the pager drops a page, the fragment is hidden rather than torn down. When the pager
 * recreates the page, the fragment is shown again, using the same FragmentManager passed to the
 * base class.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ControlPagerAdapter extends FragmentPagerAdapter
{
    private final FragmentManager fragmentManager;

    private final List<Fragment> fragments;

    private final List<String> titles;

    public ControlPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments)
    {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position)
    {
        // The base class returns the fragment already held by the manager when one exists, so
        // showing it here undoes an earlier hide from destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction()
                .show(fragment)
                .commit();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Positions come from getCount over fragments, so titles must have at least as many
        // entries as fragments.
        return titles.get(position);
    }

    /**
     * Does not call the base implementation, so the fragment stays with the manager and is only
     * hidden. The commit is applied asynchronously.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction()
                .hide(fragment)
                .commit();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
}
