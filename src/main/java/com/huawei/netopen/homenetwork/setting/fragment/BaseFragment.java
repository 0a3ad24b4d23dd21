package com.huawei.netopen.homenetwork.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Lazy loading: loadData runs at most once per view, and only after b has run and the page has
 * been reported visible through m(true).
 */
public abstract class BaseFragment extends Fragment {
    private boolean viewCreated;
    private boolean pendingLoad = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void f0() {
        super.f0();
        resetLazyState();
    }

    @Override
    public void j0() {
        super.j0();
        // Re-apply the current visibility so a visible page loads its data
        m(K());
    }

    @Override
    public void m(boolean isVisibleToUser) {
        super.m(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // Both flags are needed; a visible call that comes before b has run loads nothing and
        // waits for a later one.
        if (pendingLoad && viewCreated) {
            pendingLoad = false;
            loadData();
        }
    }

    /**
     * Called from f0 so the next view loads its data again.
     */
    private void resetLazyState() {
        pendingLoad = true;
        viewCreated = false;
    }

    /**
     * View init.
     *
     * @param view Fragment main view.
     */
    protected abstract void initViews(View view);

    /**
     * Load data
     */
    protected abstract void loadData();

    /**
     * Get Resource id of this Fragment
     *
     * @return Layout id
     */
    protected abstract int getLayoutId();
}
