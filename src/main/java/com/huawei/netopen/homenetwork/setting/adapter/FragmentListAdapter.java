package com.huawei.netopen.homenetwork.setting.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.f;
import androidx.fragment.app.j;

import java.util.List;

/**
 * adapter backed by a list of fragments
 */
public class FragmentListAdapter extends j {
    private final List<Fragment> fragments;

    /**
     * constructor .
     *
     * @param fragmentManager FragmentManager
     * @param fragments       List<Fragment>
     */
    public FragmentListAdapter(f fragmentManager,
                               List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment c(int i) {
        return fragments.get(i);
    }
}
