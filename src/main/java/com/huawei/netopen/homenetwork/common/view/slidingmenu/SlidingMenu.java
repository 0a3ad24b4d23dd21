/*
 * Moves an activity's content into this layout, above a menu container, and slides that content
 * sideways to uncover the menu. attachToActivity must run first: until it sets content, showMenu,
 * showContent and both touch handlers return at once. Opening shows the menu and animates the
 * content by the menu width, the view width less behindOffset. Closing animates back to 0 and
 * hides the menu only when that animation ends. onInterceptTouchEvent claims a drag from its
 * moves, and onTouchEvent settles it on release by direction.
 */
package com.huawei.netopen.homenetwork.common.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind the activity's content. Opening slides the content aside and uncovers the
 * menu; with the full-screen touch mode a horizontal drag anywhere over the content opens or
 * closes it.
 */
public class SlidingMenu extends FrameLayout {
    /**
     * Menu on the left (mode 0) or on the right (mode 1).
     */
    public static final int LEFT = 0;

    /**
     * Side values for setMode; any value other than RIGHT is handled as LEFT.
     */
    public static final int RIGHT = 1;

    /**
     * Touch modes for setTouchModeAbove. Only TOUCHMODE_FULLSCREEN lets a drag open the menu;
     * closing by drag works in either mode.
     */
    public static final int TOUCHMODE_MARGIN = 0;

    public static final int TOUCHMODE_FULLSCREEN = 1;

    /**
     * Slide styles for attachToActivity: SLIDING_WINDOW takes the decor view's first child, any
     * other value the first child of the content frame.
     */
    public static final int SLIDING_WINDOW = 0;

    public static final int SLIDING_CONTENT = 1;

    private static final long ANIMATION_MS = 250L;

    /**
     * Added first in the constructor, so it is drawn beneath the content added later by
     * attachToActivity.
     */
    private final FrameLayout menuContainer;

    /**
     * Movement in pixels a move must pass before it counts as a drag, scaled for the screen.
     */
    private final int touchSlop;

    private View content;

    private View menu;

    private int mode = LEFT;

    private int touchModeAbove = TOUCHMODE_MARGIN;

    private int behindOffset;

    /**
     * Set when an animation starts, not when it ends, so toggle and the touch handlers see the
     * target state while the slide runs.
     */
    private boolean menuShowing;

    private float downX;

    private float downY;

    /**
     * True once the current gesture is claimed as a horizontal menu drag; read on release.
     */
    private boolean dragging;

    private OnOpenedListener openedListener;

    private OnClosedListener closedListener;

    /**
     * Told when the menu has opened.
     */
    public interface OnOpenedListener {
        void onOpened();
    }

    /**
     * Told when the menu has closed.
     */
    public interface OnClosedListener {
        void onClosed();
    }

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(INVISIBLE);
        addView(menuContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateMenuLayout();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /**
     * Width in pixels of the content strip that stays in view while the menu is open.
     */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        updateMenuLayout();
    }

    public void setMenu(int layoutResId) {
        menuContainer.removeAllViews();
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, false);
        menuContainer.addView(menu);
        updateMenuLayout();
    }

    public View getMenu() {
        return menu;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /**
     * Puts the menu behind the activity's content view (or its whole window content for
     * SLIDING_WINDOW). Call it once, after the activity's content is set.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = activity.findViewById(android.R.id.content);
        }
        // Only the first child moves; for SLIDING_WINDOW that is the decor view's first child, so
        // it slides along with the content.
        content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts this layout beneath any other children the parent holds.
        parent.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (content == null) {
            return;
        }
        // The menu is made visible first so the moving content uncovers it.
        menuContainer.setVisibility(VISIBLE);
        menuShowing = true;
        content.animate().translationX(openTranslation()).setDuration(ANIMATION_MS).withEndAction(() -> {
            if (openedListener != null) {
                openedListener.onOpened();
            }
        }).start();
    }

    public void showContent() {
        if (content == null) {
            return;
        }
        menuShowing = false;
        content.animate().translationX(0).setDuration(ANIMATION_MS).withEndAction(() -> {
            // The menu is hidden only after the slide ends, so it stays visible behind the moving
            // content.
            menuContainer.setVisibility(INVISIBLE);
            if (closedListener != null) {
                closedListener.onClosed();
            }
        }).start();
    }

    private float openTranslation() {
        float width = getMenuWidth();
        // Width 1080 with behindOffset 200 gives 880, which moves the content right for a left
        // menu, or -880 in RIGHT mode.
        return mode == RIGHT ? -width : width;
    }

    private int getMenuWidth() {
        // Before the first layout getWidth is 0, so the display width is used; max keeps the
        // result at 0 or more.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(width - behindOffset, 0);
    }

    private void updateMenuLayout() {
        if (menu == null) {
            return;
        }
        // The menu gets the same width as the open translation, so it fills the space the content
        // leaves.
        LayoutParams params = new LayoutParams(getMenuWidth(), ViewGroup.LayoutParams.MATCH_PARENT,
            mode == RIGHT ? Gravity.END : Gravity.START);
        menu.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the menu width whenever this view's size changes, e.g. on the first layout.
        updateMenuLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the content strip left beside an open menu closes the menu.
                return menuShowing && isOverContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // A move is horizontal once it passes the slop and beats the vertical distance: dx
                // 30 and dy 10 with slop 16 qualify.
                boolean horizontal = Math.abs(dx) > touchSlop && Math.abs(dx) > dy;
                boolean opening = !menuShowing && touchModeAbove == TOUCHMODE_FULLSCREEN
                    && (mode == RIGHT ? dx < 0 : dx > 0);
                boolean closing = menuShowing && (mode == RIGHT ? dx > 0 : dx < 0);
                dragging = horizontal && (opening || closing);
                // Returning true takes the rest of the gesture from the children; later events go
                // to onTouchEvent.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dragging) {
                float dx = ev.getX() - downX;
                // Direction comes from the whole drag since the press. A drag toward the menu side
                // opens it; any other closes it.
                boolean open = mode == RIGHT ? dx < 0 : dx > 0;
                if (open) {
                    showMenu();
                } else {
                    showContent();
                }
            } else if (menuShowing && isOverContent(ev.getX())) {
                showContent();
            }
            dragging = false;
        }
        // Consuming every event keeps the gesture here after interception, including moves this
        // method ignores.
        return true;
    }

    private boolean isOverContent(float x) {
        // getX includes translation, so this is the content's current left edge.
        float left = content.getX();
        return x >= left && x <= left + content.getWidth();
    }
}
