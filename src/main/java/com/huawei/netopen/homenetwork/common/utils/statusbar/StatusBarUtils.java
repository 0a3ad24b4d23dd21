/*
 * Makes an activity's status bar translucent and undoes earlier status-bar layout changes marked
 * by view tags: a decor child tagged as the status bar view is removed, and a content top margin
 * tagged as added is taken back before fitsSystemWindows is applied.
 */
package com.huawei.netopen.homenetwork.common.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

class StatusBarUtils {
    private static final String STATUS_BAR_VIEW_TAG = "statusBarView";
    private static final String MARGIN_ADDED_TAG = "marginAdded";

    private static void clearStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final View fakeStatusBarView = decorView.findViewWithTag(STATUS_BAR_VIEW_TAG);
        if (fakeStatusBarView != null) {
            decorView.removeView(fakeStatusBarView);
        }
    }

    static void setTranslucent(Activity activity, boolean fitsSystemWindows) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        clearStatusBarView(activity);
        // The first child of android.R.id.content must have FrameLayout layout params, because
        // removeMarginOffset casts to them.
        removeMarginOffset(contentChild, DeviceUtils.getStatusBarHeight(activity));
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    private static void removeMarginOffset(View contentChild, int statusBarHeight) {
        if (contentChild != null && MARGIN_ADDED_TAG.equals(contentChild.getTag())) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
            lp.topMargin -= statusBarHeight;
            contentChild.setLayoutParams(lp);
            // Clearing the tag makes the subtraction happen once, so repeated setTranslucent calls
            // do not shrink the margin again.
            contentChild.setTag(null);
        }
    }
}
