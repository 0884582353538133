package com.xiaocoder.ptrrefresh;

import android.view.View;

/**
 * 下拉刷新、上拉加载的回调
 */
public interface XCIRefreshHandler {

    boolean canRefresh();

    boolean canLoad();

    /** 下拉刷新，page为当前页（从1开始，每次刷新成功加1） */
    void refresh(View view, int page);

    /** 滑到底部加载更多 */
    void load(View view, int page);
}
