/*
 * ViewPager whose swipe paging depends on one flag; with scrollable false, the default, it neither
 * intercepts nor handles touches, so touches can't change the page.
 */
package com.huawei.netopen.homenetwork.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
	
	private boolean scrollable;

	public NoScrollViewPager(@NonNull Context context) {
		super(context);
	}

	public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollable;
	}

	/**
	 * Takes effect from the next touch event the pager receives.
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
