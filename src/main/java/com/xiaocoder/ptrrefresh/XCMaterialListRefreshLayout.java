package com.xiaocoder.ptrrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * material风格下拉刷新的ListView（SwipeRefreshLayout里放一个ListView）
 */
public class XCMaterialListRefreshLayout extends SwipeRefreshLayout {

    private ListView listView;
    private XCIRefreshHandler handler;
    private int page = 1;
    private boolean isLoading;

    public XCMaterialListRefreshLayout(Context context) {
        this(context, null);
    }

    public XCMaterialListRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (handler != null && handler.canRefresh()) {
                    handler.refresh(listView, page);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public AbsListView getListView() {
        return listView;
    }

    /** canLoad()为true时，滑到底部回调load() */
    public void setHandler(XCIRefreshHandler handler) {
        this.handler = handler;
        setEnabled(handler.canRefresh());
        if (handler.canLoad()) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                    if (!isLoading && totalCount > 0 && first + visibleCount >= totalCount
                            && XCMaterialListRefreshLayout.this.handler.canLoad()) {
                        isLoading = true;
                        XCMaterialListRefreshLayout.this.handler.load(listView, page);
                    }
                }
            });
        }
    }

    /**
     * 进入界面时自动刷新（在下一帧回调，此时handler已设置）
     *
     * @param isShowRefreshing 是否显示刷新的圈
     */
    public void autoRefresh(final boolean isShowRefreshing) {
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null && handler.canRefresh()) {
                    setRefreshing(isShowRefreshing);
                    handler.refresh(listView, page);
                }
            }
        });
    }

    /**
     * 刷新或加载完成
     *
     * @param isSuccess 成功时页码加1
     * @param isLastPage 最后一页时不再加载更多
     */
    public void completeRefresh(boolean isSuccess, boolean isLastPage) {
        setRefreshing(false);
        isLoading = isLastPage;
        if (isSuccess) {
            page++;
        }
    }
}
