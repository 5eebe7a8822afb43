package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：XBanner（com.xhb:xbanner）的 XBanner，只有 app 用到的成员。
 * ViewPager 一页一页显示 setBannerData 的数据：每页一个 ImageView（或给定布局），由 loadImage 的
 * XBannerAdapter 填充，点击回调 OnItemClickListener；可自动轮播；“一屏多页”模式露出左右两页的边。
 */
public class XBanner extends FrameLayout {
    private final ViewPager mViewPager;
    private final List<View> mViews = new ArrayList<>();
    private List<? extends SimpleBannerInfo> mModels = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlayAble = true;
    private int mAutoPlayTime = 5000;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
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
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = mViews.get(position);
            final Object model = mModels.get(position);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, view, position);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, view, position);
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

    public XBanner(Context context, AttributeSet attrs) {
        // The XBanner attributes from XML are not read here, unlike the library, so point, tip and
        // loop settings have no effect.
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        setBannerData(0, models);
    }

    /** 每页用 layoutResId 布局（0 就是一个 ImageView） */
    public void setBannerData(int layoutResId, List<? extends SimpleBannerInfo> models) {
        mModels = models;
        mViews.clear();
        for (int i = 0; i < models.size(); i++) {
            if (layoutResId != 0) {
                mViews.add(LayoutInflater.from(getContext()).inflate(layoutResId, mViewPager, false));
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mViews.add(imageView);
            }
        }
        mViewPager.setAdapter(mPagerAdapter);
        startAutoPlay();
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    /** 一屏多页：当前页两边留出空，露出前后两页 */
    public void setIsClipChildrenMode(boolean isClipChildrenMode) {
        int margin = isClipChildrenMode ? (int) (30 * getResources().getDisplayMetrics().density) : 0;
        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        mViewPager.setLayoutParams(params);
        mViewPager.setPageMargin(margin / 3);
        setClipChildren(!isClipChildrenMode);
    }

    public void setPageTransformer(Transformer transformer) {
        // The transformer argument is ignored and no animation is set, while XBanner applies the
        // chosen transformer.
        mViewPager.setPageTransformer(false, null);   // Default：不加变换
    }

    private void startAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        // Touching the banner does not pause auto-play here, unlike the library, which stops on
        // touch down and restarts on release.
        if (mAutoPlayAble && mViews.size() > 1) {
            postDelayed(mAutoPlayTask, mAutoPlayTime);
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

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
