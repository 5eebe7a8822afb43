package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：flexbox-layout（com.google.android:flexbox）的 FlexboxLayoutManager，只有 app 用到的成员。
 * 项从左到右排，一行放不下就换行（flexDirection=row, flexWrap=wrap）；每行剩下的宽度按各项
 * LayoutParams 的 flexGrow 比例分给它们；内容比 RecyclerView 高时可以上下滚动。
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int mScrollOffset;
    private int mContentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is laid out on each pass and none is recycled while scrolling. The library
        // lays out and keeps only the views that fit on screen.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop() - mScrollOffset;
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int itemWidth = widthWithMargins(view);
            if (!line.isEmpty() && lineWidth + itemWidth > width) {   //换行
                top += layoutLine(line, width - lineWidth, top);
                line.clear();
                lineWidth = 0;
            }
            line.add(view);
            lineWidth += itemWidth;
        }
        if (!line.isEmpty()) {
            top += layoutLine(line, width - lineWidth, top);
        }
        mContentHeight = top + mScrollOffset + getPaddingBottom();
    }

    //排一行，剩下的宽度 free 按 flexGrow 分；返回这一行的高度
    private int layoutLine(List<View> line, int free, int top) {
        float totalGrow = 0;
        for (View view : line) {
            totalGrow += ((LayoutParams) view.getLayoutParams()).mFlexGrow;
        }
        int left = getPaddingLeft();
        int lineHeight = 0;
        for (View view : line) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (totalGrow > 0 && free > 0 && lp.mFlexGrow > 0) {
                int extra = (int) (free * lp.mFlexGrow / totalGrow);
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + extra, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
            int w = widthWithMargins(view);
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            left += w;
            lineHeight = Math.max(lineHeight, h);
        }
        return lineHeight;
    }

    private int widthWithMargins(View view) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - getHeight());
        int consumed = Math.max(0, Math.min(max, mScrollOffset + dy)) - mScrollOffset;
        mScrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    /** 每项的布局参数，flexGrow：这一行剩下的宽度分给它的比例（默认 0，不分） */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float mFlexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFlexGrow(float flexGrow) {
            mFlexGrow = flexGrow;
        }
    }
}
