package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组标题吸顶的 ExpandableListView: 顶部悬浮 headerView, 内容由 Pinnedable 按当前分组填充
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View mHeaderView;
    private boolean hasHeaderView;
    private Pinnedable pinnedable;
    private int mHeaderWidth, mHeaderHeight;
    private int mHeaderOffset;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    public void setHasHeaderView(boolean hasHeaderView) {
        this.hasHeaderView = hasHeaderView;
    }

    public void setPinnedableView(Pinnedable pinnedable) {
        this.pinnedable = pinnedable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, mHeaderOffset, mHeaderWidth, mHeaderOffset + mHeaderHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hasHeaderView && mHeaderView != null && getChildCount() > 0 && getExpandableListAdapter() != null
                && getExpandableListAdapter().getGroupCount() > 0) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mHeaderView == null || getChildCount() == 0) {
            return;
        }
        long pos = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(pos);
        if (pinnedable != null) {
            pinnedable.setHeaderData(group);
        }
        // 下一个分组的标题顶上来时, 把悬浮标题往上推
        mHeaderOffset = 0;
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int index = nextGroupPos - firstVisibleItem;
        if (index > 0 && index < getChildCount()) {
            int top = getChildAt(index).getTop();
            if (top < mHeaderHeight) {
                mHeaderOffset = top - mHeaderHeight;
            }
        }
        if (mHeaderHeight > 0) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
            mHeaderView.layout(0, mHeaderOffset, getWidth(), mHeaderOffset + mHeaderHeight);
        }
        invalidate();
    }

    public interface Pinnedable {
        void setHeaderData(int groupPosition);
    }
}
