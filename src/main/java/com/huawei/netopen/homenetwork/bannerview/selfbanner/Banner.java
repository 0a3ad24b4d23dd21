/*
 * Wraps a horizontal ViewPager2 in a FrameLayout and turns its pages into a looping banner.
 * Adapter position 0 and the adapter's last position act as wrap pages: when a swipe settles on
 * one, the pager jumps without animation to the matching data page. Every scroll and selection is
 * mapped through BannerUtils.getRealPosition before it reaches the two PageIndicator listeners.
 * setAdapter must run before setIndicator or setOnPageChangeListener, because both read the
 * adapter's data count. Touch interception keeps horizontal swipes in the banner and hands mostly
 * vertical ones back to the parent.
 */
package com.huawei.netopen.homenetwork.bannerview.selfbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import lib.base.app.shared.banner.BannerUtils;
import app.accelerate.adapter.BannerAdapter;

import com.huawei.netopen.homenetwork.bannerview.indicator.PageIndicator;

public class Banner extends FrameLayout {
    private static final int FIRST_INDEX = 0;
    private static final int NO_POSITION = -1;
    /**
     * First data page. setAdapter opens the banner here rather than on the wrap page at
     * FIRST_INDEX.
     */
    private static final int START_INDEX = 1;
    
    private float downX;
    private float downY;
    private BannerPageCallback pageCallback;
    private BannerAdapter adapter;
    private PageIndicator indicatorListener;
    private PageIndicator pageChangeListener;
    private int touchSlop;
    private ViewPager2 viewPager;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewPager(context);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    }

    private void initViewPager(Context context) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        // Half the platform slop, so the banner claims a horizontal drag after a shorter move.
        touchSlop = vc.getScaledTouchSlop() / 2;
        pageCallback = new Banner.BannerPageCallback();
        viewPager = new ViewPager2(context);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Keeps one neighbor page on each side, so the page next to a wrap jump is already built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(pageCallback);
        viewPager.setPageTransformer(new androidx.viewpager2.widget.CompositePageTransformer());

        addView(viewPager);
    }

    /**
     * After this, the pager no longer reports to the listeners and wrap jumps stop. A second call
     * does nothing, because pageCallback is then null.
     */
    public void unregisterPageCallback() {
        if (viewPager != null && pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
            pageCallback = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        viewPager.isUserInputEnabled();
        return super.dispatchTouchEvent(ev);
    }

    public int getItemCount() {
        // Returns 0 with no adapter. The callback treats getItemCount() - 1 as the wrap page that
        // leads back to the start.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // All parent-intercept handling below runs only when viewPager.isUserInputEnabled() is true.
        if (!viewPager.isUserInputEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                //禁止viewPager的父View(Banner的父View)拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(ev.getX() - downX);
                float moveY = Math.abs(ev.getY() - downY);
                // With touchSlop 8, a move of 10 px across and 4 px down keeps the gesture in the
                // banner. A move of 6 px across, or 10 across and 12 down, releases it so the
                // parent can scroll.
                boolean result = moveX > touchSlop && moveX > moveY;
                getParent().requestDisallowInterceptTouchEvent(result);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        this.viewPager.setAdapter(adapter);
        // Opens on the first data page without animation.
        setCurrentItem(START_INDEX);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item, false);
    }

    /**
     * Needs a prior setAdapter, since it reads the adapter's data count. The new indicator
     * receives the data count and the current real position at once.
     */
    public void setIndicator(PageIndicator indicator) {
        this.indicatorListener = indicator;
        // sync indicator to real position
        int currentPosition = BannerUtils.getRealPosition(viewPager.getCurrentItem(), adapter.getDataCount());
        if (indicatorListener != null) {
            indicatorListener.updateIndicator(adapter.getDataCount(), currentPosition);
        }
    }

    /**
     * Same rule as setIndicator: the adapter must already be set, and the listener is synced right
     * away.
     */
    public void setOnPageChangeListener(PageIndicator listener) {
        this.pageChangeListener = listener;
        int currentPosition = BannerUtils.getRealPosition(viewPager.getCurrentItem(), adapter.getDataCount());
        if (pageChangeListener != null) {
            pageChangeListener.updateIndicator(adapter.getDataCount(), currentPosition);
        }
    }

    /**
     * Tracks whether a scroll is in progress and the last page selected during it. That position
     * decides the wrap jump once the pager is idle.
     */
    class BannerPageCallback extends ViewPager2.OnPageChangeCallback {
        private int lastPosition = NO_POSITION;
        private boolean dragging;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                dragging = false;

                // lastPosition stays NO_POSITION until a page is selected during a scroll, so an
                // idle state with no swipe behind it never jumps.
                if (lastPosition == NO_POSITION) {
                    return;
                }

                // Example with an adapter of 5 pages and 3 data items: settling on 0 jumps to page
                // 3, and settling on 4 jumps to page 1.
                if (lastPosition == FIRST_INDEX) {
                    // scroll to last data
                    setCurrentItem(adapter.getDataCount());
                } else if (lastPosition == getItemCount() - 1) {
                    // scroll to first data
                    setCurrentItem(START_INDEX);
                }
            } else {
                // Any non-idle state counts, dragging or settling, so a selection made while a
                // swipe settles is still forwarded.
                dragging = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int pixel) {
            // calculate the real position before syncing with pager indicator
            int realPosition = BannerUtils.getRealPosition(position, adapter.getDataCount());
            // Both listeners get the same real position, offset and pixel values.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(realPosition, positionOffset, pixel);
            }
            if (indicatorListener != null) {
                indicatorListener.onPageScrolled(realPosition, positionOffset, pixel);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Wrap jumps run right after dragging is cleared, so their selections are not
            // forwarded to the listeners.
            if (dragging) {
                lastPosition = position;

                int realPosition = BannerUtils.getRealPosition(position, adapter.getDataCount());
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(realPosition);
                }
                if (indicatorListener != null) {
                    indicatorListener.onPageSelected(realPosition);
                }
            }
        }

    }
}
