package com.huawei.netopen.homenetwork.bannerview.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner passes real data positions here, not raw pager positions.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Set item count, and current position of the view pager
     */
    void updateIndicator(int count, int position);
}
