/*
 * Stands in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry the build
 * uses serves: a layout around a list that shows a header and calls its listener when a refresh
 * starts, by a pull down on the list or by startRefresh().
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import refresh.RefreshCallback;

/**
 * A downward drag that starts at the list's top is taken over, and releasing it starts the
 * refresh.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private View headerView;
    private RefreshCallback listener;
    private boolean refreshing;
    private float downY;
    private boolean floatRefresh;
    private boolean overScrollRefreshShow = true;
    private boolean enableLoadmore = true;
    private float headerHeight = 80f;
    private float maxHeadHeight = 120f;
    private float overScrollHeight = 60f;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (headerView != null) removeView(headerView);
        headerView = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, px(headerHeight), Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshCallback refreshListener) {
        listener = refreshListener;
    }

    /** Shows the header and calls the listener, unless a refresh is running. */
    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        showHeader();
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        showHeader();
    }

    private void showHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                child.setVisibility(refreshing ? VISIBLE : GONE);
                child.bringToFront();
            } else {
                // A floating header covers the list; otherwise the list moves down below it.
                child.setTranslationY(refreshing && !floatRefresh ? px(headerHeight) : 0);
            }
        }
    }

    private int px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child.canScrollVertically(-1)) return true;
        }
        return false;
    }

    /** Takes over a drag that pulls down while the list is at its top. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Releasing a pull down starts a refresh. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header appears only when the pull is released and never follows the finger, unlike
        // the library, whose header stretches with the drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > touchSlop) {
            startRefresh();
        }
        return true;
    }

    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void setOverScrollRefreshShow(boolean show) {
        // This setter and the max head height, over-scroll height and load more setters only store
        // a value here. In the library they shape the pull and turn on pull-up load more.
        overScrollRefreshShow = show;
    }

    public void setHeaderHeight(float dp) {
        headerHeight = dp;
        if (headerView != null) {
            headerView.getLayoutParams().height = px(dp);
            headerView.requestLayout();
        }
    }

    public void setMaxHeadHeight(float dp) {
        maxHeadHeight = dp;
    }

    public void setOverScrollHeight(float dp) {
        overScrollHeight = dp;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }
}
