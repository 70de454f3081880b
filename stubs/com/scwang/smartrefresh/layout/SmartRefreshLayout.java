// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), not served by Maven Central:
// a pull down while the content is at its top refreshes, a pull up while it is at its end loads more (while enabled);
// finishRefresh / finishLoadMore end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Nothing is drawn above or below the content: a pull only slides the content by half the drag,
 * and it jumps back with no animation, while the library shows an animated refresh header and
 * load-more footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float startY;
    private final int touchSlop;
    private final float triggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /**
     * This returns nothing; the library's finishRefresh returns the layout for chaining and has
     * overloads that take a delay.
     */
    @Override
    public void finishRefresh() {
        refreshing = false;
        resetContent();
    }

    public void finishLoadMore() {
        loading = false;
        resetContent();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean atTop() {
        View c = content();
        return c == null || !c.canScrollVertically(-1);
    }

    private boolean atEnd() {
        View c = content();
        return c == null || !c.canScrollVertically(1);
    }

    private boolean canPull(float dy) {
        if (refreshing || loading) return false;
        if (dy > 0) return atTop();
        return dy < 0 && enableLoadMore && atEnd();
    }

    private void resetContent() {
        View c = content();
        if (c != null) c.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                return Math.abs(dy) > touchSlop && canPull(dy);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                View c = content();
                if (c != null && canPull(dy)) c.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dy) >= triggerDistance && canPull(dy) && listener != null) {
                    if (dy > 0) {
                        refreshing = true;
                        listener.onRefresh(this);
                    } else {
                        loading = true;
                        listener.onLoadMore(this);
                    }
                } else {
                    resetContent();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetContent();
                return true;
            default:
                return true;
        }
    }
}
