/*
 * A FrameLayout that holds a ViewPager and a tip line at the bottom; setData builds the pages, the
 * pager adapter fills and wires each page as it appears, and a posted task moves forward one page
 * per interval while the view is attached. Unlike BGABanner, which also draws a row of indicator
 * points, this stub shows no points, only the tip text.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.zendefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：BGABanner-Android（cn.bingoogolapple:bga-banner）的 BGABanner，只有 app 用到的成员。
 * ViewPager 一页一页显示：setData(views) 直接给的 View，或 setData(models, tips) 的每个模型一个
 * ImageView（由 Adapter 填充），底部显示当前页的提示文字；点击回调 Delegate；可自动轮播
 * （属性 banner_isAutoPlayAble，默认开）；引导页：最后一页显示“进入”，其余页显示“跳过”。
 */
public class BGABanner extends FrameLayout {
    private final ViewPager mViewPager;
    private final TextView mTipTv;
    private List<View> mViews = new ArrayList<>();
    private List<?> mModels;
    private List<String> mTips;
    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble;
    private int mAutoPlayInterval = 3000;
    private View mEnterView;
    private View mSkipView;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // After the last page this goes back to page 0 by scrolling across all the pages,
            // whereas BGABanner with auto-play keeps scrolling forward in a loop.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
            startAutoPlay();
        }
    };

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = mViews.get(position);
            final Object model = mModels == null ? null : mModels.get(position);
            if (mAdapter != null && mModels != null) {
                mAdapter.fillBannerItem(BGABanner.this, view, model, position);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, view, model, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BGABanner);
        mAutoPlayAble = typedArray.getBoolean(R.styleable.BGABanner_banner_isAutoPlayAble, true);
        typedArray.recycle();

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setBackgroundColor(0x66000000);
        mTipTv.setSingleLine(true);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mTipTv.setPadding(padding, padding / 2, padding, padding / 2);
        mTipTv.setVisibility(GONE);
        addView(mTipTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    /** 每页直接是一个 View（引导页） */
    public void setData(List<View> views) {
        mViews = new ArrayList<>(views);
        mModels = null;
        mTips = null;
        refresh();
    }

    /** 每个模型一页 ImageView，由 Adapter 填充；tips 是每页底部的提示文字 */
    public void setData(List<?> models, List<String> tips) {
        mViews = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViews.add(imageView);
        }
        mModels = models;
        mTips = tips;
        refresh();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        mAutoPlayInterval = autoPlayInterval;
    }

    /** 引导页的“进入”和“跳过”按钮（在同一个界面里按 id 找），点击都回调 delegate */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickEnterOrSkip();
            }
        };
        mEnterView = getRootView().findViewById(enterResId);
        mSkipView = getRootView().findViewById(skipResId);
        mEnterView.setOnClickListener(listener);
        mSkipView.setOnClickListener(listener);
        onPageShown(mViewPager.getCurrentItem());
    }

    private void refresh() {
        mViewPager.setAdapter(mPagerAdapter);
        onPageShown(0);
        startAutoPlay();
    }

    private void onPageShown(int position) {
        boolean hasTip = mTips != null && position < mTips.size();
        mTipTv.setVisibility(hasTip ? VISIBLE : GONE);
        if (hasTip) {
            mTipTv.setText(mTips.get(position));
        }
        if (mEnterView != null) {
            boolean last = position == mViews.size() - 1;
            mEnterView.setVisibility(last ? VISIBLE : GONE);
            mSkipView.setVisibility(last ? GONE : VISIBLE);
        }
    }

    private void startAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlayAble && mViews.size() > 1) {
            postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }
}
