/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh:SmartRefreshLayout), not served by any registry.
 * Only the members the app calls. Pull-down refresh is androidx SwipeRefreshLayout's; load more fires when the
 * content (the one child) is scrolled to its end; "no more data" stops load more until the next refresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // 父类也有OnRefreshListener，这里用全名
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableOverScroll = true;
    private boolean loading;
    private boolean noMoreData;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
            if (content != null && enableLoadMore && !loading && !noMoreData && !isRefreshing()
                    && loadMoreListener != null && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
                loading = true;
                loadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private void startRefresh() {
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            setRefreshing(false);
        }
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        setEnabled(enabled);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** 越界回弹：内容的over-scroll效果 */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScroll = enabled;
        applyOverScroll();
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScroll = enabled;
        applyOverScroll();
        return this;
    }

    /** 纯滚动模式：不刷新、不加载，只保留越界回弹 */
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        if (enabled) {
            setEnableRefresh(false);
            setEnableLoadMore(false);
            enableOverScroll = true;
            applyOverScroll();
        }
        return this;
    }

    private void applyOverScroll() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOverScrollMode(enableOverScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    /** 显示刷新中并回调onRefresh（在下一帧，监听可以在之后设置） */
    public boolean autoRefresh() {
        if (!enableRefresh) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                startRefresh();
            }
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    public SmartRefreshLayout finishRefreshWithNoMoreData() {
        setRefreshing(false);
        noMoreData = true;
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }
}
