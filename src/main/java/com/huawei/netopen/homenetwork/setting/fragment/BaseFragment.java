package com.huawei.netopen.homenetwork.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Lazy loading: loadData runs at most once per view, and only after onActivityCreated has run and
 * the page has been reported visible through setUserVisibleHint(true).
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetLazyState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-apply the current visibility so a visible page loads its data
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // Both flags are needed; a visible call that comes before onActivityCreated has run loads
        // nothing and waits for a later one.
        if (pendingLoad && viewCreated) {
            pendingLoad = false;
            loadData();
        }
    }

    /**
     * Called from onDestroyView so the next view loads its data again.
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
